package com.mivaro.thirdClass.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Meta element (mapping 46): the MetInf children, each in syncml:metinf, without a MetInf tag.
 */
public class Meta {
	protected MetInf metInf = new MetInf();

	public Meta() {
	}

	public void setFormat(String format) {
		metInf.format = format;
	}

	public void setType(String type) {
		metInf.type = type;
	}

	public void setMaxMsgSize(long maxMsgSize) {
		metInf.maxMsgSize = Long.valueOf(maxMsgSize);
	}

	public void setMaxObjSize(long maxObjSize) {
		metInf.maxObjSize = Long.valueOf(maxObjSize);
	}

	public Anchor getAnchor() {
		return metInf.anchor;
	}

	public void setAnchor(Anchor anchor) {
		metInf.anchor = anchor;
	}

	public static Meta JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new Meta();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		metInf.JiBX_binding_marshal_1_0(ctx);
	}

	public final Meta JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		metInf.JiBX_binding_unmarshal_1_0(ctx);
		return this;
	}
}
