package com.mivaro.thirdClass.core;

import java.util.ArrayList;

import org.jibx.runtime.IAbstractMarshaller;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Search command (mapping 17): CmdID, NoResp?, NoResults?, Cred?, Target?, Source+, Lang?,
 * Meta, Data.
 */
public class Search extends AbstractCommand implements IMarshallable, IUnmarshallable {
	// Null stands for false.
	protected Boolean noResults;
	protected Target target;
	protected ArrayList sources;
	protected String lang;
	protected Meta meta;
	protected Data data;

	protected Search() {
	}

	public int JiBX_getIndex() {
		return 17;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(17, "com.mivaro.thirdClass.core.Search").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(17).unmarshal(this, ctx);
	}

	public static Search JiBX_binding_newinstance_2_0(UnmarshallingContext ctx) {
		return new Search();
	}

	public final void JiBX_binding_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		if (cmdID != null) {
			ctx.element(0, "CmdID", cmdID.value);
		}
		if (noResp != null && noResp.booleanValue()) {
			ctx.startTagAttributes(0, "NoResp").closeStartEmpty();
		}
		if (noResults != null && noResults.booleanValue()) {
			ctx.startTagAttributes(0, "NoResults").closeStartEmpty();
		}
		if (credential != null) {
			ctx.getMarshaller(44, "com.mivaro.thirdClass.core.Cred").marshal(credential, ctx);
		}
		if (target != null) {
			ctx.getMarshaller(26, "com.mivaro.thirdClass.core.Target").marshal(target, ctx);
		}
		if (sources != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_9(sources, ctx);
		}
		if (lang != null) {
			ctx.element(0, "Lang", lang);
		}
		if (meta != null) {
			ctx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(meta, ctx);
		}
		if (data instanceof IMarshallable) {
			((IAbstractMarshaller) ctx.getMarshaller(29, "com.mivaro.thirdClass.core.Data"))
					.baseMarshal(data, ctx);
		} else if (data != null) {
			ctx.startTag(0, "Data");
			data.JiBX_binding_marshal_1_2(ctx);
			ctx.endTag(0, "Data");
		}
	}

	/**
	 * Children are read in any order; the loop stops at the first unknown element.
	 */
	public final Search JiBX_binding_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "CmdID") || ctx.isAt(null, "NoResp")
					|| ctx.getUnmarshaller(44).isPresent(ctx)) {
				JiBX_binding_unmarshal_1_1(ctx);
			} else if (ctx.isAt(null, "NoResults")) {
				ctx.parseElementText(null, "NoResults");
				noResults = Boolean.TRUE;
			} else if (ctx.getUnmarshaller(26).isPresent(ctx)) {
				target = (Target) ctx.getUnmarshaller(26).unmarshal(target, ctx);
			} else if (ctx.getUnmarshaller(25).isPresent(ctx)) {
				sources = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_9(
						sources == null ? new ArrayList() : sources, ctx);
			} else if (ctx.isAt(null, "Lang")) {
				lang = ctx.parseElementText(null, "Lang");
			} else if (ctx.getUnmarshaller(46).isPresent(ctx)) {
				meta = (Meta) ctx.getUnmarshaller(46).unmarshal(meta, ctx);
			} else if (ctx.getUnmarshaller(29).isPresent(ctx)) {
				data = (Data) ctx.getUnmarshaller(29).unmarshal(null, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
