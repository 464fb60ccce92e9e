/*
 * Reads and writes a Cred object as a Cred element for the JiBX runtime. marshal surrounds the
 * object's own content writer with Cred tags. unmarshal fills the passed object, or a newly
 * created one when none is given, between parsing past the Cred start tag and its end tag.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingHiddenDataCred_access implements IMarshaller, IUnmarshaller {
	
	
	
	
	public final boolean isExtension(int index) {
		// Returns true for every index, so every class index asked about is accepted here.
		return true;
	}
	
	
	public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
		return ctx.isAt(null, "Cred");
	}
	
	
	public final void marshal(Object obj, IMarshallingContext ictx)
			throws JiBXException {
		Cred obj2 = (Cred)obj;
		MarshallingContext ctx = (MarshallingContext)ictx;
		ctx.startTag(0, "Cred");
		obj2.JiBX_bindingHiddenData_marshal_1_0(ctx);
		ctx.endTag(0, "Cred");
	}
	
	
	public final Object unmarshal(Object old, IUnmarshallingContext ictx)
			throws JiBXException {
		Cred inst = (Cred)old;
		UnmarshallingContext ctx = (UnmarshallingContext)ictx;
		// With no existing object, a fresh Cred is created through the context before the start
		// tag is consumed.
		if (inst == null)
			inst = Cred.JiBX_binding_newinstance_1_0(ctx);
		ctx.parsePastStartTag(null, "Cred");
		inst = inst.JiBX_binding_unmarshal_1_0(ctx);
		ctx.parsePastCurrentEndTag(null, "Cred");
		return inst;
	}
}
