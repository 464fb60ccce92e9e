package com.mivaro.thirdClass.core;

import java.util.ArrayList;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Results command (mapping 16): CmdID, MsgRef?, CmdRef, Meta?, TargetRef?, SourceRef?, Item+.
 */
public class Results extends ResponseCommand implements IMarshallable, IUnmarshallable {
	protected Results() {
	}

	public int JiBX_getIndex() {
		return 16;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(16, "com.mivaro.thirdClass.core.Results").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(16).unmarshal(this, ctx);
	}

	public static Results JiBX_binding_newinstance_4_0(UnmarshallingContext ctx) {
		return new Results();
	}

	public final void JiBX_binding_marshal_4_0(MarshallingContext ctx) throws JiBXException {
		if (cmdID != null) {
			ctx.element(0, "CmdID", cmdID.value);
		}
		if (msgRef != null) {
			ctx.element(0, "MsgRef", msgRef);
		}
		if (cmdRef != null) {
			ctx.element(0, "CmdRef", cmdRef);
		}
		if (meta != null) {
			ctx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(meta, ctx);
		}
		if (targetRef != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_7(targetRef, ctx);
		}
		if (sourceRef != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_8(sourceRef, ctx);
		}
		if (items != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_2(items, ctx);
		}
	}

	/**
	 * Children are read in any order; the loop stops at the first unknown element.
	 */
	public final Results JiBX_binding_unmarshal_4_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "CmdID") || ctx.isAt(null, "NoResp")
					|| ctx.getUnmarshaller(44).isPresent(ctx)) {
				JiBX_binding_unmarshal_1_1(ctx);
			} else if (ctx.isAt(null, "MsgRef")) {
				msgRef = ctx.parseElementText(null, "MsgRef");
			} else if (ctx.isAt(null, "CmdRef")) {
				cmdRef = ctx.parseElementText(null, "CmdRef");
			} else if (ctx.getUnmarshaller(46).isPresent(ctx)) {
				meta = (Meta) ctx.getUnmarshaller(46).unmarshal(meta, ctx);
			} else if (ctx.getUnmarshaller(21).isPresent(ctx)) {
				targetRef = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_5(
						targetRef == null ? new ArrayList() : targetRef, ctx);
			} else if (ctx.getUnmarshaller(22).isPresent(ctx)) {
				sourceRef = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_6(
						sourceRef == null ? new ArrayList() : sourceRef, ctx);
			} else if (ctx.getUnmarshaller(33).isPresent(ctx)) {
				items = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_2(
						items == null ? new ArrayList() : items, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
