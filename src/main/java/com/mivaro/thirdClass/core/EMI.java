package com.mivaro.thirdClass.core;

import java.io.IOException;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Experimental meta information (mapping 47, syncml:metinf), written as the element text.
 */
public class EMI {
	protected String value;

	protected EMI() {
	}

	public static EMI JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new EMI();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (value != null) {
			try {
				ctx.writeContent(value);
			} catch (IOException e) {
				throw new JiBXException("Error writing EMI", e);
			}
		}
	}

	public final EMI JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		value = ctx.parseContentText();
		return this;
	}
}
