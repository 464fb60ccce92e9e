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
 * Get command (mapping 10): CmdID, NoResp?, Lang?, Cred?, Meta?, Item+.
 */
public class Get extends ItemizedCommand implements IMarshallable, IUnmarshallable {
	protected String lang;

	protected Get() {
	}

	public int JiBX_getIndex() {
		return 10;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(10, "com.mivaro.thirdClass.core.Get").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(10).unmarshal(this, ctx);
	}

	public static Get JiBX_binding_newinstance_3_0(UnmarshallingContext ctx) {
		return new Get();
	}

	/**
	 * Lang sits between NoResp and Cred, so the common group is written field by field here.
	 */
	public final void JiBX_binding_marshal_3_0(MarshallingContext ctx) throws JiBXException {
		if (cmdID != null) {
			ctx.element(0, "CmdID", cmdID.value);
		}
		if (noResp != null && noResp.booleanValue()) {
			ctx.startTagAttributes(0, "NoResp").closeStartEmpty();
		}
		if (lang != null) {
			ctx.element(0, "Lang", lang);
		}
		if (credential != null) {
			ctx.getMarshaller(44, "com.mivaro.thirdClass.core.Cred").marshal(credential, ctx);
		}
		if (meta != null) {
			ctx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(meta, ctx);
		}
		if (items != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_2(items, ctx);
		}
	}

	/**
	 * Children are read in any order; the loop stops at the first unknown element.
	 */
	public final Get JiBX_binding_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "CmdID") || ctx.isAt(null, "NoResp")
					|| ctx.getUnmarshaller(44).isPresent(ctx)) {
				JiBX_binding_unmarshal_1_1(ctx);
			} else if (ctx.isAt(null, "Lang")) {
				lang = ctx.parseElementText(null, "Lang");
			} else if (ctx.getUnmarshaller(46).isPresent(ctx)) {
				meta = (Meta) ctx.getUnmarshaller(46).unmarshal(meta, ctx);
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
