package com.mivaro.thirdClass.core;

import java.io.IOException;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Data written as a CDATA section (mapping 31).
 */
public class CData extends ComplexData implements IMarshallable, IUnmarshallable {
	protected CData() {
	}

	public int JiBX_getIndex() {
		return 31;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(31, "com.mivaro.thirdClass.core.CData").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(31).unmarshal(this, ctx);
	}

	public static CData JiBX_binding_newinstance_3_0(UnmarshallingContext ctx) {
		return new CData();
	}

	public final void JiBX_binding_marshal_3_0(MarshallingContext ctx) throws JiBXException {
		if (data != null) {
			try {
				ctx.writeCData(data);
			} catch (IOException e) {
				throw new JiBXException("Error writing Data", e);
			}
		}
	}

	public final CData JiBX_binding_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
		data = ctx.parseContentText();
		return this;
	}
}
