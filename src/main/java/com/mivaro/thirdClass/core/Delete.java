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
 * Delete command (mapping 8): CmdID, NoResp?, Archive?, SftDel?, Cred?, Meta?, Item+.
 */
public class Delete extends ModificationCommand implements IMarshallable, IUnmarshallable {
	// Null stands for false for both flags.
	protected Boolean archive;
	protected Boolean sftDel;

	protected Delete() {
	}

	public Delete(CmdID cmdID, boolean noResp, boolean archive, boolean sftDel, Cred cred,
			Meta meta, Item[] items) {
		super(cmdID, meta, items);
		this.noResp = noResp ? Boolean.TRUE : null;
		this.archive = archive ? Boolean.TRUE : null;
		this.sftDel = sftDel ? Boolean.TRUE : null;
		this.credential = cred;
	}

	public int JiBX_getIndex() {
		return 8;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(8, "com.mivaro.thirdClass.core.Delete").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(8).unmarshal(this, ctx);
	}

	public static Delete JiBX_binding_newinstance_4_0(UnmarshallingContext ctx) {
		return new Delete();
	}

	/**
	 * Archive and SftDel sit between NoResp and Cred, so the common group is written field by
	 * field here.
	 */
	public final void JiBX_binding_marshal_4_0(MarshallingContext ctx) throws JiBXException {
		if (cmdID != null) {
			ctx.element(0, "CmdID", cmdID.value);
		}
		if (noResp != null && noResp.booleanValue()) {
			ctx.startTagAttributes(0, "NoResp").closeStartEmpty();
		}
		if (archive != null && archive.booleanValue()) {
			ctx.startTagAttributes(0, "Archive").closeStartEmpty();
		}
		if (sftDel != null && sftDel.booleanValue()) {
			ctx.startTagAttributes(0, "SftDel").closeStartEmpty();
		}
		if (credential != null) {
			ctx.getMarshaller(44, "com.mivaro.thirdClass.core.Cred").marshal(credential, ctx);
		}
		if (meta != null) {
			ctx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(meta, ctx);
		}
		if (items != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_2(items, ctx);
		}
	}

	/**
	 * Children are read in any order; the loop stops at the first unknown element.
	 */
	public final Delete JiBX_binding_unmarshal_4_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(null, "CmdID") || ctx.isAt(null, "NoResp")
					|| ctx.getUnmarshaller(44).isPresent(ctx)) {
				JiBX_binding_unmarshal_1_1(ctx);
			} else if (ctx.isAt(null, "Archive")) {
				ctx.parseElementText(null, "Archive");
				archive = Boolean.TRUE;
			} else if (ctx.isAt(null, "SftDel")) {
				ctx.parseElementText(null, "SftDel");
				sftDel = Boolean.TRUE;
			} else if (ctx.getUnmarshaller(46).isPresent(ctx)) {
				meta = (Meta) ctx.getUnmarshaller(46).unmarshal(meta, ctx);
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
