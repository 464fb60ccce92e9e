package com.mivaro.thirdClass.core;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Data holding a DevInf (mapping 35).
 */
public class DevInfData extends Data implements IMarshallable, IUnmarshallable {
	protected DevInf devInf;

	protected DevInfData() {
	}

	public int JiBX_getIndex() {
		return 35;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(35, "com.mivaro.thirdClass.core.DevInfData").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(35).unmarshal(this, ctx);
	}

	public static DevInfData JiBX_binding_newinstance_2_0(UnmarshallingContext ctx) {
		return new DevInfData();
	}

	public final void JiBX_binding_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		if (devInf != null) {
			ctx.getMarshaller(36, "com.mivaro.thirdClass.core.DevInf").marshal(devInf, ctx);
		}
	}

	public final DevInfData JiBX_binding_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
		if (ctx.getUnmarshaller(36).isPresent(ctx)) {
			devInf = (DevInf) ctx.getUnmarshaller(36).unmarshal(devInf, ctx);
		}
		return this;
	}
}
