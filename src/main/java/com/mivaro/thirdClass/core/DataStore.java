package com.mivaro.thirdClass.core;

import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * One data store of a DevInf (mapping 40): SourceRef, DisplayName?, MaxGUIDSize?, Rx-Pref, Rx*,
 * Tx-Pref, Tx*, CTCap*, SupportHierarchicalSync?, SyncCap, Filter-Rx*, FilterCap*.
 */
public class DataStore {
	protected SourceRef sourceRef;
	protected String displayName;
	protected Integer maxGUIDSize;
	protected CTInfo rxPref;
	protected ArrayList rxs;
	protected CTInfo txPref;
	protected ArrayList txs;
	protected ArrayList ctCaps;
	// Null stands for false.
	protected Boolean supportHierarchicalSync;
	// SyncType list of the SyncCap element.
	protected ArrayList syncCap;
	protected ArrayList filterRxs;
	protected ArrayList filterCaps;

	protected DataStore() {
	}

	public static DataStore JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new DataStore();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (sourceRef != null) {
			ctx.getMarshaller(22, "com.mivaro.thirdClass.core.SourceRef").marshal(sourceRef, ctx);
		}
		if (displayName != null) {
			ctx.element(0, "DisplayName", displayName);
		}
		if (maxGUIDSize != null) {
			ctx.element(0, "MaxGUIDSize", maxGUIDSize.intValue());
		}
		if (rxPref != null) {
			ctx.startTag(0, "Rx-Pref");
			rxPref.JiBX_binding_marshal_1_0(ctx);
			ctx.endTag(0, "Rx-Pref");
		}
		if (rxs != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_23(rxs, ctx);
		}
		if (txPref != null) {
			ctx.startTag(0, "Tx-Pref");
			txPref.JiBX_binding_marshal_1_0(ctx);
			ctx.endTag(0, "Tx-Pref");
		}
		if (txs != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_24(txs, ctx);
		}
		if (ctCaps != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_25(ctCaps, ctx);
		}
		if (supportHierarchicalSync != null && supportHierarchicalSync.booleanValue()) {
			ctx.startTagAttributes(0, "SupportHierarchicalSync").closeStartEmpty();
		}
		if (syncCap != null) {
			ctx.startTag(0, "SyncCap");
			JiBX_MungeAdapter.JiBX_binding_marshal_1_26(syncCap, ctx);
			ctx.endTag(0, "SyncCap");
		}
		if (filterRxs != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_27(filterRxs, ctx);
		}
		if (filterCaps != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_28(filterCaps, ctx);
		}
	}

	/**
	 * Children are read in any order; the loop stops at the first unknown element.
	 */
	public final DataStore JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.getUnmarshaller(22).isPresent(ctx)) {
				sourceRef = (SourceRef) ctx.getUnmarshaller(22).unmarshal(sourceRef, ctx);
			} else if (ctx.isAt(null, "DisplayName")) {
				displayName = ctx.parseElementText(null, "DisplayName");
			} else if (ctx.isAt(null, "MaxGUIDSize")) {
				maxGUIDSize = Integer.valueOf(ctx.parseElementText(null, "MaxGUIDSize").trim());
			} else if (ctx.isAt(null, "Rx-Pref")) {
				ctx.parsePastStartTag(null, "Rx-Pref");
				rxPref = CTInfo.JiBX_binding_newinstance_1_0(ctx).JiBX_binding_unmarshal_1_0(ctx);
				ctx.parsePastCurrentEndTag(null, "Rx-Pref");
			} else if (ctx.isAt(null, "Rx")) {
				rxs = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_18(
						rxs == null ? new ArrayList() : rxs, ctx);
			} else if (ctx.isAt(null, "Tx-Pref")) {
				ctx.parsePastStartTag(null, "Tx-Pref");
				txPref = CTInfo.JiBX_binding_newinstance_1_0(ctx).JiBX_binding_unmarshal_1_0(ctx);
				ctx.parsePastCurrentEndTag(null, "Tx-Pref");
			} else if (ctx.isAt(null, "Tx")) {
				txs = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_19(
						txs == null ? new ArrayList() : txs, ctx);
			} else if (ctx.getUnmarshaller(37).isPresent(ctx)) {
				ctCaps = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_20(
						ctCaps == null ? new ArrayList() : ctCaps, ctx);
			} else if (ctx.isAt(null, "SupportHierarchicalSync")) {
				ctx.parseElementText(null, "SupportHierarchicalSync");
				supportHierarchicalSync = Boolean.TRUE;
			} else if (ctx.isAt(null, "SyncCap")) {
				ctx.parsePastStartTag(null, "SyncCap");
				syncCap = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_21(
						syncCap == null ? new ArrayList() : syncCap, ctx);
				ctx.parsePastCurrentEndTag(null, "SyncCap");
			} else if (ctx.isAt(null, "Filter-Rx")) {
				filterRxs = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_22(
						filterRxs == null ? new ArrayList() : filterRxs, ctx);
			} else if (ctx.getUnmarshaller(41).isPresent(ctx)) {
				filterCaps = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_23(
						filterCaps == null ? new ArrayList() : filterCaps, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
