package com.mivaro.thirdClass.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * One server id to client id pair of a Map (mapping 12): Target, Source.
 */
public class MapItem {
	protected Target target;
	protected Source source;

	protected MapItem() {
	}

	public MapItem(Target target, Source source) {
		this.target = target;
		this.source = source;
	}

	public static MapItem JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new MapItem();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (target != null) {
			ctx.getMarshaller(26, "com.mivaro.thirdClass.core.Target").marshal(target, ctx);
		}
		if (source != null) {
			ctx.getMarshaller(25, "com.mivaro.thirdClass.core.Source").marshal(source, ctx);
		}
	}

	public final MapItem JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.getUnmarshaller(26).isPresent(ctx)) {
				target = (Target) ctx.getUnmarshaller(26).unmarshal(target, ctx);
			} else if (ctx.getUnmarshaller(25).isPresent(ctx)) {
				source = (Source) ctx.getUnmarshaller(25).unmarshal(source, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
