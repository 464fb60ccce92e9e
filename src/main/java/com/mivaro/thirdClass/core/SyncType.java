package com.mivaro.thirdClass.core;

import java.io.IOException;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * One supported sync type (mapping 42), written as the element text (1 to 7).
 */
public class SyncType {
	protected int syncType;

	protected SyncType() {
	}

	public static SyncType JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new SyncType();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		try {
			ctx.writeContent(String.valueOf(syncType));
		} catch (IOException e) {
			throw new JiBXException("Error writing SyncType", e);
		}
	}

	public final SyncType JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		syncType = Integer.parseInt(ctx.parseContentText().trim());
		return this;
	}
}
