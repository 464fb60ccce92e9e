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
 * Status command (mapping 19): CmdID, MsgRef, CmdRef, Cmd, TargetRef*, SourceRef*, Cred?,
 * Chal?, Data, Item*.
 */
public class Status extends ResponseCommand implements IMarshallable, IUnmarshallable {
	protected String cmd;
	protected Chal chal;
	protected Data data;

	protected Status() {
	}

	public Status(CmdID cmdID, String msgRef, String cmdRef, String cmd, TargetRef targetRef,
			SourceRef sourceRef, Cred cred, Chal chal, Data data, Item[] items) {
		super(cmdID, msgRef, cmdRef, targetRef, sourceRef, items);
		this.cmd = cmd;
		this.credential = cred;
		this.chal = chal;
		this.data = data;
	}

	public String getCmd() {
		return cmd;
	}

	public Data getData() {
		return data;
	}

	public int JiBX_getIndex() {
		return 19;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(19, "com.mivaro.thirdClass.core.Status").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(19).unmarshal(this, ctx);
	}

	public static Status JiBX_binding_newinstance_4_0(UnmarshallingContext ctx) {
		return new Status();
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
		if (cmd != null) {
			ctx.element(0, "Cmd", cmd);
		}
		if (targetRef != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_7(targetRef, ctx);
		}
		if (sourceRef != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_8(sourceRef, ctx);
		}
		if (credential != null) {
			ctx.getMarshaller(44, "com.mivaro.thirdClass.core.Cred").marshal(credential, ctx);
		}
		if (chal != null) {
			ctx.getMarshaller(24, "com.mivaro.thirdClass.core.Chal").marshal(chal, ctx);
		}
		if (data instanceof IMarshallable) {
			// Data subclasses go through the mapping of their own type.
			((IAbstractMarshaller) ctx.getMarshaller(29, "com.mivaro.thirdClass.core.Data"))
					.baseMarshal(data, ctx);
		} else if (data != null) {
			ctx.startTag(0, "Data");
			data.JiBX_binding_marshal_1_2(ctx);
			ctx.endTag(0, "Data");
		}
		if (items != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_2(items, ctx);
		}
	}

	/**
	 * Children are read in any order; the loop stops at the first unknown element. Data is read
	 * as a ComplexData.
	 */
	public final Status JiBX_binding_unmarshal_4_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "CmdID") || ctx.isAt(null, "NoResp")
					|| ctx.getUnmarshaller(44).isPresent(ctx)) {
				JiBX_binding_unmarshal_1_1(ctx);
			} else if (ctx.isAt(null, "MsgRef")) {
				msgRef = ctx.parseElementText(null, "MsgRef");
			} else if (ctx.isAt(null, "CmdRef")) {
				cmdRef = ctx.parseElementText(null, "CmdRef");
			} else if (ctx.isAt(null, "Cmd")) {
				cmd = ctx.parseElementText(null, "Cmd");
			} else if (ctx.getUnmarshaller(21).isPresent(ctx)) {
				targetRef = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_5(
						targetRef == null ? new ArrayList() : targetRef, ctx);
			} else if (ctx.getUnmarshaller(22).isPresent(ctx)) {
				sourceRef = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_6(
						sourceRef == null ? new ArrayList() : sourceRef, ctx);
			} else if (ctx.getUnmarshaller(24).isPresent(ctx)) {
				chal = (Chal) ctx.getUnmarshaller(24).unmarshal(chal, ctx);
			} else if (ctx.getUnmarshaller(29).isPresent(ctx)) {
				data = (Data) ctx.getUnmarshaller(29).unmarshal(null, ctx);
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
