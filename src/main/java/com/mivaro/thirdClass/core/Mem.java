package com.mivaro.thirdClass.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Free memory of a store (mapping 49, syncml:metinf): SharedMem?, FreeMem, FreeID.
 */
public class Mem {
	private static final String NS = "syncml:metinf";

	// Null stands for false.
	protected Boolean sharedMem;
	protected Long freeMem;
	protected Long freeID;

	protected Mem() {
	}

	public static Mem JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new Mem();
	}

	/**
	 * The Mem tag declares syncml:metinf as default, so the children use namespace index 3.
	 */
	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (sharedMem != null && sharedMem.booleanValue()) {
			ctx.startTagAttributes(3, "SharedMem").closeStartEmpty();
		}
		if (freeMem != null) {
			ctx.element(3, "FreeMem", freeMem.toString());
		}
		if (freeID != null) {
			ctx.element(3, "FreeID", freeID.toString());
		}
	}

	public final Mem JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(NS, "SharedMem")) {
				ctx.parseElementText(NS, "SharedMem");
				sharedMem = Boolean.TRUE;
			} else if (ctx.isAt(NS, "FreeMem")) {
				freeMem = Long.valueOf(ctx.parseElementText(NS, "FreeMem").trim());
			} else if (ctx.isAt(NS, "FreeID")) {
				freeID = Long.valueOf(ctx.parseElementText(NS, "FreeID").trim());
			} else {
				break;
			}
		}
		return this;
	}
}
