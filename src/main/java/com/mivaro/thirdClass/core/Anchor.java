package com.mivaro.thirdClass.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Sync anchors (mapping 32, syncml:metinf): Last?, Next.
 */
public class Anchor {
	protected String last;
	protected String next;

	protected Anchor() {
	}

	public Anchor(String last, String next) {
		this.last = last;
		this.next = next;
	}

	public String getLast() {
		return last;
	}

	public static Anchor JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new Anchor();
	}

	/**
	 * The Anchor tag declares syncml:metinf as default, so the children use namespace index 3.
	 */
	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (last != null) {
			ctx.element(3, "Last", last);
		}
		if (next != null) {
			ctx.element(3, "Next", next);
		}
	}

	public final Anchor JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		if (ctx.isAt("syncml:metinf", "Last")) {
			last = ctx.parseElementText("syncml:metinf", "Last");
		}
		if (ctx.isAt("syncml:metinf", "Next")) {
			next = ctx.parseElementText("syncml:metinf", "Next");
		}
		return this;
	}
}
