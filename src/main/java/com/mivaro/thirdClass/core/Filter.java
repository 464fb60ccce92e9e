package com.mivaro.thirdClass.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Target filter (mapping 27): Meta, Field?, Record?, FilterType?. Field and Record each wrap
 * one Item.
 */
public class Filter {
	protected Meta meta;
	protected Item field;
	protected Item record;
	protected String filterType;

	protected Filter() {
	}

	public static Filter JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new Filter();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (meta != null) {
			ctx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(meta, ctx);
		}
		if (field != null) {
			ctx.startTag(0, "Field");
			ctx.getMarshaller(33, "com.mivaro.thirdClass.core.Item").marshal(field, ctx);
			ctx.endTag(0, "Field");
		}
		if (record != null) {
			ctx.startTag(0, "Record");
			ctx.getMarshaller(33, "com.mivaro.thirdClass.core.Item").marshal(record, ctx);
			ctx.endTag(0, "Record");
		}
		if (filterType != null) {
			ctx.element(0, "FilterType", filterType);
		}
	}

	public final Filter JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.getUnmarshaller(46).isPresent(ctx)) {
				meta = (Meta) ctx.getUnmarshaller(46).unmarshal(meta, ctx);
			} else if (ctx.isAt(null, "Field")) {
				ctx.parsePastStartTag(null, "Field");
				field = (Item) ctx.getUnmarshaller(33).unmarshal(field, ctx);
				ctx.parsePastCurrentEndTag(null, "Field");
			} else if (ctx.isAt(null, "Record")) {
				ctx.parsePastStartTag(null, "Record");
				record = (Item) ctx.getUnmarshaller(33).unmarshal(record, ctx);
				ctx.parsePastCurrentEndTag(null, "Record");
			} else if (ctx.isAt(null, "FilterType")) {
				filterType = ctx.parseElementText(null, "FilterType");
			} else {
				break;
			}
		}
		return this;
	}
}
