package com.mivaro.thirdClass.core;

import java.io.IOException;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Reference to the source of the answered command (mapping 22), written as the element text.
 */
public class SourceRef {
	protected String value;

	protected SourceRef() {
	}

	public SourceRef(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static SourceRef JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new SourceRef();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (value != null) {
			try {
				ctx.writeContent(value);
			} catch (IOException e) {
				throw new JiBXException("Error writing SourceRef", e);
			}
		}
	}

	public final SourceRef JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		value = ctx.parseContentText();
		return this;
	}
}
