package com.mivaro.thirdClass.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Credentials (mapping 44): Meta?, Data, both held in an Authentication.
 */
public class Cred {
	protected Authentication authentication;

	protected Cred() {
		authentication = new Authentication();
	}

	public Cred(Authentication authentication) {
		this.authentication = authentication;
	}

	public Authentication getAuthentication() {
		return authentication;
	}

	public String getData() {
		return authentication == null ? null : authentication.getData();
	}

	public static Cred JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new Cred();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		JiBX_bindingHiddenData_marshal_1_0(ctx);
		if (authentication != null && authentication.data != null) {
			ctx.element(0, "Data", authentication.data);
		}
	}

	/**
	 * Hidden-data form: the Meta only; the credential Data is left out.
	 */
	public final void JiBX_bindingHiddenData_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (authentication != null && authentication.meta != null) {
			ctx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(authentication.meta, ctx);
		}
	}

	public final Cred JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		if (authentication == null) {
			authentication = new Authentication();
		}
		while (true) {
			if (ctx.getUnmarshaller(46).isPresent(ctx)) {
				authentication.meta = (Meta) ctx.getUnmarshaller(46).unmarshal(authentication.meta, ctx);
			} else if (ctx.isAt(null, "Data")) {
				authentication.data = ctx.parseElementText(null, "Data");
			} else {
				break;
			}
		}
		return this;
	}
}
