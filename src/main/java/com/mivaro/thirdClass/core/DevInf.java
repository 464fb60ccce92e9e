package com.mivaro.thirdClass.core;

import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Device information (mapping 36, syncml:devinf): VerDTD, Man?, Mod?, OEM?, FwV?, SwV?, HwV?,
 * DevID, DevTyp, UTC?, SupportLargeObjs?, SupportNumberOfChanges?, DataStore+, CTCap*, Ext*.
 */
public class DevInf {
	private static final String NS = "syncml:devinf";

	protected VerDTD verDTD;
	protected String man;
	protected String mod;
	protected String oem;
	protected String fwV;
	protected String swV;
	protected String hwV;
	protected String devID;
	protected String devTyp;
	// Null stands for false for the three flags.
	protected Boolean utc;
	protected Boolean supportLargeObjs;
	protected Boolean supportNumberOfChanges;
	protected ArrayList dataStores;
	// DevInf 1.1 capabilities (CTCapV1).
	protected ArrayList ctCaps;
	protected ArrayList exts;

	protected DevInf() {
	}

	public static DevInf JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new DevInf();
	}

	/**
	 * The DevInf tag declares syncml:devinf as default, so the text children use namespace
	 * index 4.
	 */
	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (verDTD != null) {
			ctx.element(4, "VerDTD", verDTD.value);
		}
		if (man != null) {
			ctx.element(4, "Man", man);
		}
		if (mod != null) {
			ctx.element(4, "Mod", mod);
		}
		if (oem != null) {
			ctx.element(4, "OEM", oem);
		}
		if (fwV != null) {
			ctx.element(4, "FwV", fwV);
		}
		if (swV != null) {
			ctx.element(4, "SwV", swV);
		}
		if (hwV != null) {
			ctx.element(4, "HwV", hwV);
		}
		if (devID != null) {
			ctx.element(4, "DevID", devID);
		}
		if (devTyp != null) {
			ctx.element(4, "DevTyp", devTyp);
		}
		if (utc != null && utc.booleanValue()) {
			ctx.startTagAttributes(4, "UTC").closeStartEmpty();
		}
		if (supportLargeObjs != null && supportLargeObjs.booleanValue()) {
			ctx.startTagAttributes(4, "SupportLargeObjs").closeStartEmpty();
		}
		if (supportNumberOfChanges != null && supportNumberOfChanges.booleanValue()) {
			ctx.startTagAttributes(4, "SupportNumberOfChanges").closeStartEmpty();
		}
		if (dataStores != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_13(dataStores, ctx);
		}
		if (ctCaps != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_14(ctCaps, ctx);
		}
		if (exts != null) {
			JiBX_MungeAdapter.JiBX_binding_marshal_1_15(exts, ctx);
		}
	}

	/**
	 * Children are read in any order; the loop stops at the first unknown element.
	 */
	public final DevInf JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.isAt(NS, "VerDTD")) {
				verDTD = new VerDTD(ctx.parseElementText(NS, "VerDTD"));
			} else if (ctx.isAt(NS, "Man")) {
				man = ctx.parseElementText(NS, "Man");
			} else if (ctx.isAt(NS, "Mod")) {
				mod = ctx.parseElementText(NS, "Mod");
			} else if (ctx.isAt(NS, "OEM")) {
				oem = ctx.parseElementText(NS, "OEM");
			} else if (ctx.isAt(NS, "FwV")) {
				fwV = ctx.parseElementText(NS, "FwV");
			} else if (ctx.isAt(NS, "SwV")) {
				swV = ctx.parseElementText(NS, "SwV");
			} else if (ctx.isAt(NS, "HwV")) {
				hwV = ctx.parseElementText(NS, "HwV");
			} else if (ctx.isAt(NS, "DevID")) {
				devID = ctx.parseElementText(NS, "DevID");
			} else if (ctx.isAt(NS, "DevTyp")) {
				devTyp = ctx.parseElementText(NS, "DevTyp");
			} else if (ctx.isAt(NS, "UTC")) {
				ctx.parseElementText(NS, "UTC");
				utc = Boolean.TRUE;
			} else if (ctx.isAt(NS, "SupportLargeObjs")) {
				ctx.parseElementText(NS, "SupportLargeObjs");
				supportLargeObjs = Boolean.TRUE;
			} else if (ctx.isAt(NS, "SupportNumberOfChanges")) {
				ctx.parseElementText(NS, "SupportNumberOfChanges");
				supportNumberOfChanges = Boolean.TRUE;
			} else if (ctx.getUnmarshaller(40).isPresent(ctx)) {
				dataStores = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_11(
						dataStores == null ? new ArrayList() : dataStores, ctx);
			} else if (ctx.getUnmarshaller(38).isPresent(ctx)) {
				ctCaps = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_12(
						ctCaps == null ? new ArrayList() : ctCaps, ctx);
			} else if (ctx.getUnmarshaller(43).isPresent(ctx)) {
				exts = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_13(
						exts == null ? new ArrayList() : exts, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
