package com.mivaro.thirdClass.core;

import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Content type capabilities of a data store (mapping 37): CTType, VerCT, NoTruncate?,
 * Property+.
 */
public class CTCap {
	protected String ctType;
	protected String verCT;
	// Null stands for false.
	protected Boolean noTruncate;
	protected ArrayList properties;

	protected CTCap() {
	}

	public static CTCap JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new CTCap();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (ctType != null) {
			ctx.element(0, "CTType", ctType);
		}
		if (verCT != null) {
			ctx.element(0, "VerCT", verCT);
		}
		if (noTruncate != null && noTruncate.booleanValue()) {
			ctx.startTagAttributes(0, "NoTruncate").closeStartEmpty();
		}
		if (properties != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_10(properties, ctx);
		}
	}

	public final CTCap JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "CTType")) {
				ctType = ctx.parseElementText(null, "CTType");
			} else if (ctx.isAt(null, "VerCT")) {
				verCT = ctx.parseElementText(null, "VerCT");
			} else if (ctx.isAt(null, "NoTruncate")) {
				ctx.parseElementText(null, "NoTruncate");
				noTruncate = Boolean.TRUE;
			} else if (ctx.getUnmarshaller(39).isPresent(ctx)) {
				properties = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_10(
						properties == null ? new ArrayList() : properties, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
