package com.mivaro.thirdClass.core;

import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Non-standard extension of a DevInf (mapping 43): XNam, XVal*.
 */
public class Ext {
	protected String xNam;
	protected ArrayList xVals;

	protected Ext() {
	}

	public static Ext JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new Ext();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (xNam != null) {
			ctx.element(0, "XNam", xNam);
		}
		if (xVals != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_31(xVals, ctx);
		}
	}

	public final Ext JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		if (ctx.isAt(null, "XNam")) {
			xNam = ctx.parseElementText(null, "XNam");
		}
		if (ctx.isAt(null, "XVal")) {
			xVals = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_30(
					xVals == null ? new ArrayList() : xVals, ctx);
		}
		return this;
	}
}
