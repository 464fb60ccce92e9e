package com.mivaro.thirdClass.core;

import java.io.IOException;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Meta information (mapping 45, syncml:metinf): Format?, Type?, Mark?, Size?, Anchor?,
 * Version?, NextNonce?, MaxMsgSize?, MaxObjSize?, EMI*, Mem?.
 */
public class MetInf {
	private static final String NS = "syncml:metinf";

	protected String format;
	protected String type;
	protected String mark;
	protected Long size;
	protected Anchor anchor;
	protected String version;
	protected NextNonce nextNonce;
	protected Long maxMsgSize;
	protected Long maxObjSize;
	protected ArrayList emi;
	protected Mem mem;

	protected MetInf() {
	}

	public static MetInf JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new MetInf();
	}

	/**
	 * Each text child declares syncml:metinf itself, since Meta writes these children without a
	 * MetInf tag around them.
	 */
	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		element(ctx, "Format", format);
		element(ctx, "Type", type);
		element(ctx, "Mark", mark);
		element(ctx, "Size", size == null ? null : size.toString());
		if (anchor != null) {
			ctx.getMarshaller(32, "com.mivaro.thirdClass.core.Anchor").marshal(anchor, ctx);
		}
		element(ctx, "Version", version);
		if (nextNonce != null) {
			ctx.getMarshaller(48, "com.mivaro.thirdClass.core.NextNonce").marshal(nextNonce, ctx);
		}
		element(ctx, "MaxMsgSize", maxMsgSize == null ? null : maxMsgSize.toString());
		element(ctx, "MaxObjSize", maxObjSize == null ? null : maxObjSize.toString());
		if (emi != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_32(emi, ctx);
		}
		if (mem != null) {
			ctx.getMarshaller(49, "com.mivaro.thirdClass.core.Mem").marshal(mem, ctx);
		}
	}

	/**
	 * Children are read in any order; the loop stops at the first unknown element.
	 */
	public final MetInf JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(NS, "Format")) {
				format = ctx.parseElementText(NS, "Format");
			} else if (ctx.isAt(NS, "Type")) {
				type = ctx.parseElementText(NS, "Type");
			} else if (ctx.isAt(NS, "Mark")) {
				mark = ctx.parseElementText(NS, "Mark");
			} else if (ctx.isAt(NS, "Size")) {
				size = Long.valueOf(ctx.parseElementText(NS, "Size").trim());
			} else if (ctx.getUnmarshaller(32).isPresent(ctx)) {
				anchor = (Anchor) ctx.getUnmarshaller(32).unmarshal(anchor, ctx);
			} else if (ctx.isAt(NS, "Version")) {
				version = ctx.parseElementText(NS, "Version");
			} else if (ctx.getUnmarshaller(48).isPresent(ctx)) {
				nextNonce = (NextNonce) ctx.getUnmarshaller(48).unmarshal(nextNonce, ctx);
			} else if (ctx.isAt(NS, "MaxMsgSize")) {
				maxMsgSize = Long.valueOf(ctx.parseElementText(NS, "MaxMsgSize").trim());
			} else if (ctx.isAt(NS, "MaxObjSize")) {
				maxObjSize = Long.valueOf(ctx.parseElementText(NS, "MaxObjSize").trim());
			} else if (ctx.getUnmarshaller(47).isPresent(ctx)) {
				emi = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_31(
						emi == null ? new ArrayList() : emi, ctx);
			} else if (ctx.getUnmarshaller(49).isPresent(ctx)) {
				mem = (Mem) ctx.getUnmarshaller(49).unmarshal(mem, ctx);
			} else {
				break;
			}
		}
		return this;
	}

	/**
	 * Writes <name xmlns="syncml:metinf">value</name>; a null value writes nothing.
	 */
	private static void element(MarshallingContext ctx, String name, String value) throws JiBXException {
		if (value == null) {
			return;
		}
		ctx.startTagNamespaces(3, name, new int[] { 3 }, new String[] { "" }).closeStartContent();
		try {
			ctx.writeContent(value);
		} catch (IOException e) {
			throw new JiBXException("Error writing " + name, e);
		}
		ctx.endTag(3, name);
	}
}
