package com.mivaro.thirdClass.core;

import java.util.ArrayList;
import java.util.Arrays;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Map command (mapping 11): CmdID, Target, Source, Cred?, Meta?, MapItem+.
 */
public class Map extends AbstractCommand implements IMarshallable, IUnmarshallable {
	protected Target target;
	protected Source source;
	protected Meta meta;
	protected ArrayList mapItems;

	protected Map() {
	}

	public Map(CmdID cmdID, Target target, Source source, Cred cred, Meta meta, MapItem[] mapItems) {
		super(cmdID);
		this.target = target;
		this.source = source;
		this.credential = cred;
		this.meta = meta;
		this.mapItems = mapItems == null ? new ArrayList() : new ArrayList(Arrays.asList(mapItems));
	}

	public int JiBX_getIndex() {
		return 11;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(11, "com.mivaro.thirdClass.core.Map").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(11).unmarshal(this, ctx);
	}

	public static Map JiBX_binding_newinstance_2_0(UnmarshallingContext ctx) {
		return new Map();
	}

	public final void JiBX_binding_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		if (cmdID != null) {
			ctx.element(0, "CmdID", cmdID.value);
		}
		if (target != null) {
			ctx.getMarshaller(26, "com.mivaro.thirdClass.core.Target").marshal(target, ctx);
		}
		if (source != null) {
			ctx.getMarshaller(25, "com.mivaro.thirdClass.core.Source").marshal(source, ctx);
		}
		if (credential != null) {
			ctx.getMarshaller(44, "com.mivaro.thirdClass.core.Cred").marshal(credential, ctx);
		}
		if (meta != null) {
			ctx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(meta, ctx);
		}
		if (mapItems != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_3(mapItems, ctx);
		}
	}

	/**
	 * Children are read in any order; the loop stops at the first unknown element.
	 */
	public final Map JiBX_binding_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "CmdID") || ctx.isAt(null, "NoResp")
					|| ctx.getUnmarshaller(44).isPresent(ctx)) {
				JiBX_binding_unmarshal_1_1(ctx);
			} else if (ctx.getUnmarshaller(26).isPresent(ctx)) {
				target = (Target) ctx.getUnmarshaller(26).unmarshal(target, ctx);
			} else if (ctx.getUnmarshaller(25).isPresent(ctx)) {
				source = (Source) ctx.getUnmarshaller(25).unmarshal(source, ctx);
			} else if (ctx.getUnmarshaller(46).isPresent(ctx)) {
				meta = (Meta) ctx.getUnmarshaller(46).unmarshal(meta, ctx);
			} else if (ctx.getUnmarshaller(12).isPresent(ctx)) {
				mapItems = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_3(
						mapItems == null ? new ArrayList() : mapItems, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
