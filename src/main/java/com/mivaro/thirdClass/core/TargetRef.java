package com.mivaro.thirdClass.core;

import java.io.IOException;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Reference to the target of the answered command (mapping 21), written as the element text.
 */
public class TargetRef {
	protected String value;

	protected TargetRef() {
	}

	public TargetRef(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static TargetRef JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new TargetRef();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (value != null) {
			try {
				ctx.writeContent(value);
			} catch (IOException e) {
				throw new JiBXException("Error writing TargetRef", e);
			}
		}
	}

	public final TargetRef JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		value = ctx.parseContentText();
		return this;
	}
}
