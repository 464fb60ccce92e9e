/*
 * Reads and writes an Item object as an Item element for the JiBX runtime. marshal brackets the
 * object's content writer with Item tags. unmarshal fills an existing object, or creates one when
 * none is given, after consuming the start tag and before consuming the end tag.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingHiddenDataItem_access implements IMarshaller, IUnmarshaller {
	
	
	
	
	public final boolean isExtension(int index) {
		// Always false: this accessor accepts no class index as an extension.
		return false;
	}
	
	
	public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
		return ctx.isAt(null, "Item");
	}
	
	
	public final void marshal(Object obj, IMarshallingContext ictx)
			throws JiBXException {
		Item obj2 = (Item)obj;
		MarshallingContext ctx = (MarshallingContext)ictx;
		ctx.startTag(0, "Item");
		obj2.JiBX_bindingHiddenData_marshal_1_1(ctx);
		ctx.endTag(0, "Item");
	}
	
	
	public final Object unmarshal(Object old, IUnmarshallingContext ictx)
			throws JiBXException {
		Item inst = (Item)old;
		UnmarshallingContext ctx = (UnmarshallingContext)ictx;
		if (inst == null)
			inst = Item.JiBX_binding_newinstance_1_0(ctx);
		// The start tag is consumed before the content call and the end tag only after it, so the
		// content reader sees just the Item's children.
		ctx.parsePastStartTag(null, "Item");
		inst = inst.JiBX_binding_unmarshal_1_0(ctx);
		ctx.parsePastCurrentEndTag(null, "Item");
		return inst;
	}
}
