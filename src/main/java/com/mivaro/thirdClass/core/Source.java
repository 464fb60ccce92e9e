package com.mivaro.thirdClass.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Source address (mapping 25): LocURI, LocName?.
 */
public class Source {
	protected String locURI;
	protected String locName;

	public Source() {
	}

	public Source(String locURI) {
		this.locURI = locURI;
	}

	public String getLocURI() {
		return locURI;
	}

	public void setLocURI(String locURI) {
		this.locURI = locURI;
	}

	public static Source JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new Source();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (locURI != null) {
			ctx.element(0, "LocURI", locURI);
		}
		if (locName != null) {
			ctx.element(0, "LocName", locName);
		}
	}

	public final Source JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "LocURI")) {
				locURI = ctx.parseElementText(null, "LocURI");
			} else if (ctx.isAt(null, "LocName")) {
				locName = ctx.parseElementText(null, "LocName");
			} else {
				break;
			}
		}
		return this;
	}
}
