package com.mivaro.thirdClass.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Content type and version, the body of Rx, Tx, Rx-Pref, Tx-Pref and Filter-Rx: CTType, VerCT.
 */
public class CTInfo {
	protected String ctType;
	protected String verCT;

	protected CTInfo() {
	}

	public static CTInfo JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new CTInfo();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (ctType != null) {
			ctx.element(0, "CTType", ctType);
		}
		if (verCT != null) {
			ctx.element(0, "VerCT", verCT);
		}
	}

	public final CTInfo JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		if (ctx.isAt(null, "CTType")) {
			ctType = ctx.parseElementText(null, "CTType");
		}
		if (ctx.isAt(null, "VerCT")) {
			verCT = ctx.parseElementText(null, "VerCT");
		}
		return this;
	}
}
