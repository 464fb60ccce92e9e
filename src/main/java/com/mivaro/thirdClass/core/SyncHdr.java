package com.mivaro.thirdClass.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Message header (mapping 1): VerDTD, VerProto, SessionID, MsgID, Target, Source, RespURI?,
 * NoResp?, Cred?, Meta?.
 */
public class SyncHdr {
	protected VerDTD verDTD;
	protected VerProto verProto;
	protected SessionID sessionID;
	protected String msgID;
	protected Target target;
	protected Source source;
	protected String respURI;
	// Null stands for false.
	protected Boolean noResp;
	protected Cred cred;
	protected Meta meta;

	protected SyncHdr() {
	}

	public SyncHdr(VerDTD verDTD, VerProto verProto, SessionID sessionID, String msgID,
			Target target, Source source, String respURI, boolean noResp, Cred cred, Meta meta) {
		this.verDTD = verDTD;
		this.verProto = verProto;
		this.sessionID = sessionID;
		this.msgID = msgID;
		this.target = target;
		this.source = source;
		this.respURI = respURI;
		this.noResp = noResp ? Boolean.TRUE : null;
		this.cred = cred;
		this.meta = meta;
	}

	public SessionID getSessionID() {
		return sessionID;
	}

	public String getMsgID() {
		return msgID;
	}

	public String getRespURI() {
		return respURI;
	}

	public Cred getCred() {
		return cred;
	}

	public static SyncHdr JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new SyncHdr();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (verDTD != null) {
			ctx.element(0, "VerDTD", verDTD.value);
		}
		if (verProto != null) {
			ctx.element(0, "VerProto", verProto.value);
		}
		if (sessionID != null) {
			ctx.element(0, "SessionID", sessionID.value);
		}
		if (msgID != null) {
			ctx.element(0, "MsgID", msgID);
		}
		if (target != null) {
			ctx.getMarshaller(26, "com.mivaro.thirdClass.core.Target").marshal(target, ctx);
		}
		if (source != null) {
			ctx.getMarshaller(25, "com.mivaro.thirdClass.core.Source").marshal(source, ctx);
		}
		if (respURI != null) {
			ctx.element(0, "RespURI", respURI);
		}
		if (noResp != null && noResp.booleanValue()) {
			ctx.startTagAttributes(0, "NoResp").closeStartEmpty();
		}
		if (cred != null) {
			ctx.getMarshaller(44, "com.mivaro.thirdClass.core.Cred").marshal(cred, ctx);
		}
		if (meta != null) {
			ctx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(meta, ctx);
		}
	}

	/**
	 * Children are read in any order; the loop stops at the first unknown element.
	 */
	public final SyncHdr JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "VerDTD")) {
				verDTD = new VerDTD(ctx.parseElementText(null, "VerDTD"));
			} else if (ctx.isAt(null, "VerProto")) {
				verProto = new VerProto(ctx.parseElementText(null, "VerProto"));
			} else if (ctx.isAt(null, "SessionID")) {
				sessionID = new SessionID(ctx.parseElementText(null, "SessionID"));
			} else if (ctx.isAt(null, "MsgID")) {
				msgID = ctx.parseElementText(null, "MsgID");
			} else if (ctx.getUnmarshaller(26).isPresent(ctx)) {
				target = (Target) ctx.getUnmarshaller(26).unmarshal(target, ctx);
			} else if (ctx.getUnmarshaller(25).isPresent(ctx)) {
				source = (Source) ctx.getUnmarshaller(25).unmarshal(source, ctx);
			} else if (ctx.isAt(null, "RespURI")) {
				respURI = ctx.parseElementText(null, "RespURI");
			} else if (ctx.isAt(null, "NoResp")) {
				ctx.parseElementText(null, "NoResp");
				noResp = Boolean.TRUE;
			} else if (ctx.getUnmarshaller(44).isPresent(ctx)) {
				cred = (Cred) ctx.getUnmarshaller(44).unmarshal(cred, ctx);
			} else if (ctx.getUnmarshaller(46).isPresent(ctx)) {
				meta = (Meta) ctx.getUnmarshaller(46).unmarshal(meta, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
