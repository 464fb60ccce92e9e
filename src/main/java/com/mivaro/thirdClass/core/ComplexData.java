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
 * Data of an Item (mapping 30): an Anchor, a DevInf or plain text.
 */
public class ComplexData extends Data implements IMarshallable, IUnmarshallable {
	protected Anchor anchor;
	protected DevInf devInf;

	public ComplexData() {
	}

	public ComplexData(String data) {
		super(data);
	}

	public Anchor getAnchor() {
		return anchor;
	}

	public void setAnchor(Anchor anchor) {
		this.anchor = anchor;
	}

	public int JiBX_getIndex() {
		return 30;
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(30, "com.mivaro.thirdClass.core.ComplexData").marshal(this, ctx);
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(30).unmarshal(this, ctx);
	}

	public static ComplexData JiBX_binding_newinstance_2_0(UnmarshallingContext ctx) {
		return new ComplexData();
	}

	public final void JiBX_binding_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		if (anchor != null) {
			ctx.getMarshaller(32, "com.mivaro.thirdClass.core.Anchor").marshal(anchor, ctx);
		}
		if (devInf != null) {
			ctx.getMarshaller(36, "com.mivaro.thirdClass.core.DevInf").marshal(devInf, ctx);
		}
		if (data != null) {
			try {
				ctx.writeContent(data);
			} catch (IOException e) {
				throw new JiBXException("Error writing Data", e);
			}
		}
	}

	/**
	 * The text is read first, since isAt skips text; it is kept only when no Anchor or DevInf
	 * follows.
	 */
	public final ComplexData JiBX_binding_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
		String text = ctx.accumulateText();
		if (ctx.getUnmarshaller(32).isPresent(ctx)) {
			anchor = (Anchor) ctx.getUnmarshaller(32).unmarshal(anchor, ctx);
		} else if (ctx.getUnmarshaller(36).isPresent(ctx)) {
			devInf = (DevInf) ctx.getUnmarshaller(36).unmarshal(devInf, ctx);
		} else {
			data = text;
		}
		return this;
	}
}
