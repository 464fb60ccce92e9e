package com.mivaro.thirdClass.core;

import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * One parameter of a Property, the body of PropParam: ParamName, DataType?, ValEnum*,
 * DisplayName?.
 */
public class PropParam {
	protected String paramName;
	protected String dataType;
	protected ArrayList valEnums;
	protected String displayName;

	protected PropParam() {
	}

	public static PropParam JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new PropParam();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (paramName != null) {
			ctx.element(0, "ParamName", paramName);
		}
		if (dataType != null) {
			ctx.element(0, "DataType", dataType);
		}
		if (valEnums != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_17(valEnums, ctx);
		}
		if (displayName != null) {
			ctx.element(0, "DisplayName", displayName);
		}
	}

	public final PropParam JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "ParamName")) {
				paramName = ctx.parseElementText(null, "ParamName");
			} else if (ctx.isAt(null, "DataType")) {
				dataType = ctx.parseElementText(null, "DataType");
			} else if (ctx.isAt(null, "ValEnum")) {
				valEnums = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_16(
						valEnums == null ? new ArrayList() : valEnums, ctx);
			} else if (ctx.isAt(null, "DisplayName")) {
				displayName = ctx.parseElementText(null, "DisplayName");
			} else {
				break;
			}
		}
		return this;
	}
}
