package com.mivaro.thirdClass.core;

import java.io.IOException;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Text content of a Data element (mapping 29, abstract). The enclosing element writes the Data
 * tags.
 */
public class Data {
	protected String data;

	protected Data() {
	}

	public Data(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

	public void JiBX_binding_marshal_1_2(MarshallingContext ctx) throws JiBXException {
		if (data != null) {
			try {
				ctx.writeContent(data);
			} catch (IOException e) {
				throw new JiBXException("Error writing Data", e);
			}
		}
	}

	public Data JiBX_binding_unmarshal_1_2(UnmarshallingContext ctx) throws JiBXException {
		data = ctx.parseContentText();
		return this;
	}
}
