package com.mivaro.thirdClass.core;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Item carrying device information (mapping 34): Target?, Source?, Meta?, Data (DevInfData)?.
 */
public class DevInfItem extends Item {
	protected DevInfData devInfData;

	protected DevInfItem() {
	}

	public static DevInfItem JiBX_binding_newinstance_2_0(UnmarshallingContext ctx) {
		return new DevInfItem();
	}

	public final void JiBX_binding_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		JiBX_bindingHiddenData_marshal_1_0(ctx);
		if (devInfData != null) {
			ctx.getMarshaller(35, "com.mivaro.thirdClass.core.DevInfData").marshal(devInfData, ctx);
		}
	}

	public final DevInfItem JiBX_binding_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
		while (true) {
			if (ctx.getUnmarshaller(26).isPresent(ctx)) {
				target = (Target) ctx.getUnmarshaller(26).unmarshal(target, ctx);
			} else if (ctx.getUnmarshaller(25).isPresent(ctx)) {
				source = (Source) ctx.getUnmarshaller(25).unmarshal(source, ctx);
			} else if (ctx.getUnmarshaller(46).isPresent(ctx)) {
				meta = (Meta) ctx.getUnmarshaller(46).unmarshal(meta, ctx);
			} else if (ctx.getUnmarshaller(35).isPresent(ctx)) {
				devInfData = (DevInfData) ctx.getUnmarshaller(35).unmarshal(devInfData, ctx);
			} else {
				break;
			}
		}
		return this;
	}
}
