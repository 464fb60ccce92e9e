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
 * Exec command (mapping 9): CmdID, NoResp?, Cred?, Meta?, Correlator?, Item.
 */
public class Exec extends ModificationCommand implements IMarshallable, IUnmarshallable {
	protected String correlator;

	protected Exec() {
	}

	public int JiBX_getIndex() {
		return 9;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(9, "com.mivaro.thirdClass.core.Exec").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(9).unmarshal(this, ctx);
	}

	public static Exec JiBX_binding_newinstance_4_0(UnmarshallingContext ctx) {
		return new Exec();
	}

	public final void JiBX_binding_marshal_4_0(MarshallingContext ctx) throws JiBXException {
		JiBX_binding_marshal_1_1(ctx);
		if (meta != null) {
			ctx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(meta, ctx);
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
	public final Exec JiBX_binding_unmarshal_4_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "CmdID") || ctx.isAt(null, "NoResp")
					|| ctx.getUnmarshaller(44).isPresent(ctx)) {
				JiBX_binding_unmarshal_1_1(ctx);
			} else if (ctx.getUnmarshaller(46).isPresent(ctx)) {
				meta = (Meta) ctx.getUnmarshaller(46).unmarshal(meta, ctx);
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

	/**
	 * Same as JiBX_binding_marshal_4_0, but the items go through the hidden-data form.
	 */
	public final void JiBX_bindingHiddenData_marshal_4_0(MarshallingContext ctx) throws JiBXException {
		JiBX_binding_marshal_1_1(ctx);
		if (meta != null) {
			ctx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(meta, ctx);
		}
		if (correlator != null) {
			ctx.element(0, "Correlator", correlator);
		}
		if (items != null) {
			JiBX_MungeAdapter.JiBX_bindingHiddenData_marshal_1_33(items, ctx);
		}
	}

	public final Exec JiBX_bindingHiddenData_unmarshal_4_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "CmdID") || ctx.isAt(null, "NoResp")
					|| ctx.getUnmarshaller(44).isPresent(ctx)) {
				JiBX_binding_unmarshal_1_1(ctx);
			} else if (ctx.getUnmarshaller(46).isPresent(ctx)) {
				meta = (Meta) ctx.getUnmarshaller(46).unmarshal(meta, ctx);
			} else if (ctx.isAt(null, "Correlator")) {
				correlator = ctx.parseElementText(null, "Correlator");
			} else if (ctx.isAt(null, "Item")) {
				items = JiBX_MungeAdapter.JiBX_bindingHiddenData_unmarshal_1_33(
						items == null ? new ArrayList() : items, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
