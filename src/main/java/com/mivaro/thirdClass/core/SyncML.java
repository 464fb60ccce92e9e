package com.mivaro.thirdClass.core;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Root of a SyncML message (mapping 0): SyncHdr, SyncBody.
 */
public class SyncML implements IMarshallable, IUnmarshallable {
	// Read by BindingDirectory.getFactory("binding", SyncML.class).
	public final static String JiBX_bindingList =
			"|com.mivaro.thirdClass.core.JiBX_bindingFactory" +
			"|com.mivaro.thirdClass.core.JiBX_bindingHiddenDataFactory" +
			"|";

	protected SyncHdr syncHdr;
	protected SyncBody syncBody;

	protected SyncML() {
	}

	public SyncML(SyncHdr syncHdr, SyncBody syncBody) throws RepresentationException {
		if (syncHdr == null || syncBody == null) {
			throw new RepresentationException("SyncHdr and SyncBody are required");
		}
		this.syncHdr = syncHdr;
		this.syncBody = syncBody;
	}

	public SyncHdr getSyncHdr() {
		return syncHdr;
	}

	public SyncBody getSyncBody() {
		return syncBody;
	}

	public int JiBX_getIndex() {
		return 0;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(0, "com.mivaro.thirdClass.core.SyncML").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(0).unmarshal(this, ctx);
	}

	public static SyncML JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new SyncML();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(1, "com.mivaro.thirdClass.core.SyncHdr").marshal(syncHdr, ctx);
		ctx.getMarshaller(2, "com.mivaro.thirdClass.core.SyncBody").marshal(syncBody, ctx);
	}

	public final SyncML JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		syncHdr = (SyncHdr) ctx.getUnmarshaller(1).unmarshal(syncHdr, ctx);
		syncBody = (SyncBody) ctx.getUnmarshaller(2).unmarshal(syncBody, ctx);
		return this;
	}
}
