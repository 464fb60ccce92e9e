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
 * Sequence command (mapping 18): CmdID, NoResp?, Meta?, then the nested commands.
 */
public class Sequence extends AbstractCommand implements IMarshallable, IUnmarshallable {
	protected Meta meta;
	protected ArrayList commands;

	protected Sequence() {
	}

	public int JiBX_getIndex() {
		return 18;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(18, "com.mivaro.thirdClass.core.Sequence").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(18).unmarshal(this, ctx);
	}

	public static Sequence JiBX_binding_newinstance_2_0(UnmarshallingContext ctx) {
		return new Sequence();
	}

	public final void JiBX_binding_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		JiBX_binding_marshal_1_1(ctx);
		if (meta != null) {
			ctx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(meta, ctx);
		}
		if (commands != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_1(commands, ctx);
		}
	}

	/**
	 * Children are read in any order; the loop stops at the first unknown element.
	 */
	public final Sequence JiBX_binding_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "CmdID") || ctx.isAt(null, "NoResp")
					|| ctx.getUnmarshaller(44).isPresent(ctx)) {
				JiBX_binding_unmarshal_1_1(ctx);
			} else if (ctx.getUnmarshaller(46).isPresent(ctx)) {
				meta = (Meta) ctx.getUnmarshaller(46).unmarshal(meta, ctx);
			} else if (ctx.getUnmarshaller(3).isPresent(ctx)) {
				commands = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_0(
						commands == null ? new ArrayList() : commands, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
