package com.mivaro.thirdClass.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Target address (mapping 26): LocURI, LocName?, Filter?.
 */
public class Target {
	protected String locURI;
	protected String locName;
	protected Filter filter;

	public Target() {
	}

	public Target(String locURI) {
		this.locURI = locURI;
	}

	public String getLocURI() {
		return locURI;
	}

	public void setLocURI(String locURI) {
		this.locURI = locURI;
	}

	public static Target JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new Target();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (locURI != null) {
			ctx.element(0, "LocURI", locURI);
		}
		if (locName != null) {
			ctx.element(0, "LocName", locName);
		}
		if (filter != null) {
			ctx.getMarshaller(27, "com.mivaro.thirdClass.core.Filter").marshal(filter, ctx);
		}
	}

	public final Target JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "LocURI")) {
				locURI = ctx.parseElementText(null, "LocURI");
			} else if (ctx.isAt(null, "LocName")) {
				locName = ctx.parseElementText(null, "LocName");
			} else if (ctx.getUnmarshaller(27).isPresent(ctx)) {
				filter = (Filter) ctx.getUnmarshaller(27).unmarshal(filter, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
