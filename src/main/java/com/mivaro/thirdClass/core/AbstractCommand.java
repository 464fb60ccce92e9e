package com.mivaro.thirdClass.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Base of all SyncML commands (mapping 3, abstract): CmdID, NoResp and Cred.
 */
public abstract class AbstractCommand {
	protected CmdID cmdID;
	// Null stands for false, so no NoResp element is written.
	protected Boolean noResp;
	protected Cred credential;

	protected AbstractCommand() {
	}

	protected AbstractCommand(CmdID cmdID) {
		this.cmdID = cmdID;
	}

	public void setCmdID(CmdID cmdID) {
		this.cmdID = cmdID;
	}

	public void setCred(Cred cred) {
		this.credential = cred;
	}

	/**
	 * Content of the abstract mapping: the common group.
	 */
	public void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		JiBX_binding_marshal_1_1(ctx);
	}

	public AbstractCommand JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		JiBX_binding_unmarshal_1_1(ctx);
		return this;
	}

	/**
	 * Writes CmdID, NoResp and Cred; null ones are left out.
	 */
	public final void JiBX_binding_marshal_1_1(MarshallingContext ctx) throws JiBXException {
		if (cmdID != null) {
			ctx.element(0, "CmdID", cmdID.value);
		}
		if (noResp != null && noResp.booleanValue()) {
			ctx.startTagAttributes(0, "NoResp").closeStartEmpty();
		}
		if (credential != null) {
			ctx.getMarshaller(44, "com.mivaro.thirdClass.core.Cred").marshal(credential, ctx);
		}
	}

	/**
	 * Reads whichever of CmdID, NoResp and Cred come next, in that order.
	 */
	public final void JiBX_binding_unmarshal_1_1(UnmarshallingContext ctx) throws JiBXException {
		if (ctx.isAt(null, "CmdID")) {
			cmdID = new CmdID(ctx.parseElementText(null, "CmdID"));
		}
		if (ctx.isAt(null, "NoResp")) {
			ctx.parseElementText(null, "NoResp");
			noResp = Boolean.TRUE;
		}
		if (ctx.getUnmarshaller(44).isPresent(ctx)) {
			credential = (Cred) ctx.getUnmarshaller(44).unmarshal(credential, ctx);
		}
	}
}
