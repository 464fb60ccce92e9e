package com.mivaro.thirdClass.core;

import java.io.IOException;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Nonce for the next MD5 authentication (mapping 48, syncml:metinf), written as the element text.
 */
public class NextNonce {
	protected String value;

	protected NextNonce() {
	}

	public static NextNonce JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new NextNonce();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (value != null) {
			try {
				ctx.writeContent(value);
			} catch (IOException e) {
				throw new JiBXException("Error writing NextNonce", e);
			}
		}
	}

	public final NextNonce JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		value = ctx.parseContentText();
		return this;
	}
}
