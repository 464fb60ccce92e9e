package com.mivaro.thirdClass.core;

import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * One property of a CTCap (mapping 39): PropName, DataType?, MaxOccur?, MaxSize?, NoTruncate?,
 * ValEnum*, DisplayName?, PropParam*.
 */
public class Property {
	protected String propName;
	protected String dataType;
	protected Integer maxOccur;
	protected Integer maxSize;
	// Null stands for false.
	protected Boolean noTruncate;
	protected ArrayList valEnums;
	protected String displayName;
	protected ArrayList propParams;

	protected Property() {
	}

	public static Property JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new Property();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (propName != null) {
			ctx.element(0, "PropName", propName);
		}
		if (dataType != null) {
			ctx.element(0, "DataType", dataType);
		}
		if (maxOccur != null) {
			ctx.element(0, "MaxOccur", maxOccur.intValue());
		}
		if (maxSize != null) {
			ctx.element(0, "MaxSize", maxSize.intValue());
		}
		if (noTruncate != null && noTruncate.booleanValue()) {
			ctx.startTagAttributes(0, "NoTruncate").closeStartEmpty();
		}
		if (valEnums != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_17(valEnums, ctx);
		}
		if (displayName != null) {
			ctx.element(0, "DisplayName", displayName);
		}
		if (propParams != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_18(propParams, ctx);
		}
	}

	public final Property JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "PropName")) {
				propName = ctx.parseElementText(null, "PropName");
			} else if (ctx.isAt(null, "DataType")) {
				dataType = ctx.parseElementText(null, "DataType");
			} else if (ctx.isAt(null, "MaxOccur")) {
				maxOccur = Integer.valueOf(ctx.parseElementText(null, "MaxOccur").trim());
			} else if (ctx.isAt(null, "MaxSize")) {
				maxSize = Integer.valueOf(ctx.parseElementText(null, "MaxSize").trim());
			} else if (ctx.isAt(null, "NoTruncate")) {
				ctx.parseElementText(null, "NoTruncate");
				noTruncate = Boolean.TRUE;
			} else if (ctx.isAt(null, "ValEnum")) {
				valEnums = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_16(
						valEnums == null ? new ArrayList() : valEnums, ctx);
			} else if (ctx.isAt(null, "DisplayName")) {
				displayName = ctx.parseElementText(null, "DisplayName");
			} else if (ctx.isAt(null, "PropParam")) {
				propParams = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_17(
						propParams == null ? new ArrayList() : propParams, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
