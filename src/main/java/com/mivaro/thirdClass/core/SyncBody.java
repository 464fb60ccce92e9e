package com.mivaro.thirdClass.core;

import java.util.ArrayList;
import java.util.Arrays;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Message body (mapping 2): the commands, then Final? on the last message.
 */
public class SyncBody {
	protected ArrayList commands = new ArrayList();
	// Null stands for false.
	protected Boolean finalMsg;

	protected SyncBody() {
	}

	public SyncBody(AbstractCommand[] commands, boolean finalMsg) {
		if (commands != null) {
			this.commands.addAll(Arrays.asList(commands));
		}
		setFinalMsg(finalMsg);
	}

	/**
	 * Appends the given commands; null adds nothing.
	 */
	public void addAllCommands(ArrayList<?> commands) {
		if (commands != null) {
			this.commands.addAll(commands);
		}
	}

	public void setFinalMsg(boolean finalMsg) {
		this.finalMsg = finalMsg ? Boolean.TRUE : null;
	}

	public ArrayList<AbstractCommand> getCommands() {
		return commands;
	}

	public static SyncBody JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new SyncBody();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		JiBX_MungeAdapter.JiBX_binding_marshal_1_1(commands, ctx);
		if (finalMsg != null && finalMsg.booleanValue()) {
			ctx.startTagAttributes(0, "Final").closeStartEmpty();
		}
	}

	public final SyncBody JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		commands = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_0(commands, ctx);
		if (ctx.isAt(null, "Final")) {
			ctx.parseElementText(null, "Final");
			finalMsg = Boolean.TRUE;
		}
		return this;
	}
}
