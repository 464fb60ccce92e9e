package com.mivaro.thirdClass.core;

import org.jibx.runtime.IAbstractMarshaller;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * One item of a command (mapping 33): Target?, Source?, Meta?, Data?, MoreData?.
 */
public class Item {
	protected Target target;
	protected Source source;
	protected Meta meta;
	protected ComplexData data;
	// Null stands for false.
	protected Boolean moreData;

	public Item() {
	}

	public Target getTarget() {
		return target;
	}

	public void setTarget(Target target) {
		this.target = target;
	}

	public Source getSource() {
		return source;
	}

	public void setSource(Source source) {
		this.source = source;
	}

	public Meta getMeta() {
		return meta;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	public ComplexData getData() {
		return data;
	}

	public void setData(ComplexData data) {
		this.data = data;
	}

	public static Item JiBX_binding_newinstance_1_0(UnmarshallingContext ctx) {
		return new Item();
	}

	public final void JiBX_binding_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		JiBX_bindingHiddenData_marshal_1_0(ctx);
		if (data != null) {
			// Subclasses of ComplexData go through the mapping of their own type.
			((IAbstractMarshaller) ctx.getMarshaller(30, "com.mivaro.thirdClass.core.ComplexData"))
					.baseMarshal(data, ctx);
		}
		if (moreData != null && moreData.booleanValue()) {
			ctx.startTagAttributes(0, "MoreData").closeStartEmpty();
		}
	}

	/**
	 * Children are read in any order; the loop stops at the first unknown element.
	 */
	public final Item JiBX_binding_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.getUnmarshaller(26).isPresent(ctx)) {
				target = (Target) ctx.getUnmarshaller(26).unmarshal(target, ctx);
			} else if (ctx.getUnmarshaller(25).isPresent(ctx)) {
				source = (Source) ctx.getUnmarshaller(25).unmarshal(source, ctx);
			} else if (ctx.getUnmarshaller(46).isPresent(ctx)) {
				meta = (Meta) ctx.getUnmarshaller(46).unmarshal(meta, ctx);
			} else if (ctx.getUnmarshaller(30).isPresent(ctx)) {
				data = (ComplexData) ctx.getUnmarshaller(30).unmarshal(null, ctx);
			} else if (ctx.isAt(null, "MoreData")) {
				ctx.parseElementText(null, "MoreData");
				moreData = Boolean.TRUE;
			} else {
				break;
			}
		}
		return this;
	}

	/**
	 * Hidden-data form: Target, Source and Meta only; the Data is left out.
	 */
	public final void JiBX_bindingHiddenData_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		if (target != null) {
			ctx.getMarshaller(26, "com.mivaro.thirdClass.core.Target").marshal(target, ctx);
		}
		if (source != null) {
			ctx.getMarshaller(25, "com.mivaro.thirdClass.core.Source").marshal(source, ctx);
		}
		if (meta != null) {
			ctx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(meta, ctx);
		}
	}

	public final void JiBX_bindingHiddenData_marshal_1_1(MarshallingContext ctx) throws JiBXException {
		JiBX_bindingHiddenData_marshal_1_0(ctx);
	}

	public final Item JiBX_bindingHiddenData_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		return JiBX_binding_unmarshal_1_0(ctx);
	}
}
