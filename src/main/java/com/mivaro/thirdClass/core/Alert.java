package com.mivaro.thirdClass.core;

import java.util.ArrayList;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Alert command (mapping 5): CmdID, NoResp?, Cred?, Data? (alert code), Correlator?, Item*.
 */
public class Alert extends ItemizedCommand implements IMarshallable, IUnmarshallable {
	protected Integer data;
	protected String correlator;

	public Alert() {
	}

	public void setData(int data) {
		this.data = Integer.valueOf(data);
	}

	public int JiBX_getIndex() {
		return 5;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(5, "com.mivaro.thirdClass.core.Alert").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(5).unmarshal(this, ctx);
	}

	public static Alert JiBX_binding_newinstance_3_0(UnmarshallingContext ctx) {
		return new Alert();
	}

	public final void JiBX_binding_marshal_3_0(MarshallingContext ctx) throws JiBXException {
		JiBX_binding_marshal_1_1(ctx);
		if (data != null) {
			ctx.element(0, "Data", data.intValue());
		}
		if (correlator != null) {
			ctx.element(0, "Correlator", correlator);
		}
		if (items != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_2(items, ctx);
		}
	}

	/**
	 * Children are read in any order; the loop stops at the first unknown element.
	 */
	public final Alert JiBX_binding_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "CmdID") || ctx.isAt(null, "NoResp")
					|| ctx.getUnmarshaller(44).isPresent(ctx)) {
				JiBX_binding_unmarshal_1_1(ctx);
			} else if (ctx.isAt(null, "Data")) {
				data = Integer.valueOf(ctx.parseElementText(null, "Data").trim());
			} else if (ctx.isAt(null, "Correlator")) {
				correlator = ctx.parseElementText(null, "Correlator");
			} else if (ctx.getUnmarshaller(33).isPresent(ctx)) {
				items = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_2(
						items == null ? new ArrayList() : items, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
