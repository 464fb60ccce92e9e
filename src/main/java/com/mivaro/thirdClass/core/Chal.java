package com.mivaro.thirdClass.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Authentication challenge (mapping 24): Meta.
 */
public class Chal {
	protected Meta meta;

	protected Chal() {
	}

	public static Chal JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new Chal();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (meta != null) {
			ctx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(meta, ctx);
		}
	}

	public final Chal JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		if (ctx.getUnmarshaller(46).isPresent(ctx)) {
			meta = (Meta) ctx.getUnmarshaller(46).unmarshal(meta, ctx);
		}
		return this;
	}
}
