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
 * Atomic command (mapping 6): CmdID, NoResp?, Meta?, then the nested commands.
 */
public class Atomic extends AbstractCommand implements IMarshallable, IUnmarshallable {
	protected Meta meta;
	protected ArrayList commands;

	protected Atomic() {
	}

	public int JiBX_getIndex() {
		return 6;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(6, "com.mivaro.thirdClass.core.Atomic").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(6).unmarshal(this, ctx);
	}

	public static Atomic JiBX_binding_newinstance_2_0(UnmarshallingContext ctx) {
		return new Atomic();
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
	public final Atomic JiBX_binding_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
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
