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
 * Sync command (mapping 28): CmdID, NoResp?, Cred?, Target?, Source?, Meta?, NumberOfChanges?,
 * then the nested commands.
 */
public class Sync extends AbstractCommand implements IMarshallable, IUnmarshallable {
	protected Target target;
	protected Source source;
	protected Meta meta;
	protected Long numberOfChanges;
	protected ArrayList commands;

	protected Sync() {
	}

	/**
	 * A positive maxObjSize is carried as MaxObjSize in the Meta, which is created when null.
	 */
	public Sync(CmdID cmdID, boolean noResp, Cred cred, Target target, Source source, Meta meta,
			long maxObjSize, AbstractCommand[] commands) {
		super(cmdID);
		this.noResp = noResp ? Boolean.TRUE : null;
		this.credential = cred;
		this.target = target;
		this.source = source;
		this.meta = meta;
		if (maxObjSize > 0) {
			if (this.meta == null) {
				this.meta = new Meta();
			}
			this.meta.setMaxObjSize(maxObjSize);
		}
		this.commands = commands == null ? new ArrayList() : new ArrayList(Arrays.asList(commands));
	}

	public ArrayList<AbstractCommand> getCommands() {
		return commands;
	}

	public int JiBX_getIndex() {
		return 28;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(28, "com.mivaro.thirdClass.core.Sync").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(28).unmarshal(this, ctx);
	}

	public static Sync JiBX_binding_newinstance_2_0(UnmarshallingContext ctx) {
		return new Sync();
	}

	public final void JiBX_binding_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		JiBX_binding_marshal_1_1(ctx);
		if (target != null) {
			ctx.getMarshaller(26, "com.mivaro.thirdClass.core.Target").marshal(target, ctx);
		}
		if (source != null) {
			ctx.getMarshaller(25, "com.mivaro.thirdClass.core.Source").marshal(source, ctx);
		}
		if (meta != null) {
			ctx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(meta, ctx);
		}
		if (numberOfChanges != null) {
			ctx.element(0, "NumberOfChanges", numberOfChanges.toString());
		}
		if (commands != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_1(commands, ctx);
		}
	}

	/**
	 * Children are read in any order; the loop stops at the first unknown element.
	 */
	public final Sync JiBX_binding_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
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
			} else if (ctx.isAt(null, "NumberOfChanges")) {
				numberOfChanges = Long.valueOf(ctx.parseElementText(null, "NumberOfChanges").trim());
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
