package com.mivaro.thirdClass.core;

import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Filter capabilities of a data store (mapping 41): CTType, VerCT, FilterKeyword*, PropName*.
 */
public class FilterCap {
	protected String ctType;
	protected String verCT;
	protected ArrayList filterKeywords;
	protected ArrayList propNames;

	protected FilterCap() {
	}

	public static FilterCap JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new FilterCap();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (ctType != null) {
			ctx.element(0, "CTType", ctType);
		}
		if (verCT != null) {
			ctx.element(0, "VerCT", verCT);
		}
		if (filterKeywords != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_29(filterKeywords, ctx);
		}
		if (propNames != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_30(propNames, ctx);
		}
	}

	public final FilterCap JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "CTType")) {
				ctType = ctx.parseElementText(null, "CTType");
			} else if (ctx.isAt(null, "VerCT")) {
				verCT = ctx.parseElementText(null, "VerCT");
			} else if (ctx.isAt(null, "FilterKeyword")) {
				filterKeywords = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_28(
						filterKeywords == null ? new ArrayList() : filterKeywords, ctx);
			} else if (ctx.isAt(null, "PropName")) {
				propNames = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_29(
						propNames == null ? new ArrayList() : propNames, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
