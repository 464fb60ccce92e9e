/*
 * Reads and writes a ComplexData object as a Data element for the JiBX runtime. marshal wraps the
 * object's own content-writing method in a Data start tag and end tag. unmarshal reuses the passed
 * object or creates one, steps past the Data start tag, reads the content, then steps past the
 * matching end tag.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingHiddenDataComplexData_access implements IMarshaller, IUnmarshaller {
	
	
	
	
	// matches the mapped class indexes of ComplexData (30) and Data (29)
	public final boolean isExtension(int index) {
		return index - 30 == 0 || index - 29 == 0;
	}
	
	
	public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
		// Checks whether the parser is at a Data element; no namespace argument is given.
		return ctx.isAt(null, "Data");
	}
	
	
	public final void marshal(Object obj, IMarshallingContext ictx)
			throws JiBXException {
		ComplexData obj2 = (ComplexData)obj;
		MarshallingContext ctx = (MarshallingContext)ictx;
		ctx.startTag(0, "Data");
		obj2.JiBX_binding_marshal_2_0(ctx);
		ctx.endTag(0, "Data");
	}
	
	
	public final Object unmarshal(Object old, IUnmarshallingContext ictx)
			throws JiBXException {
		ComplexData inst = (ComplexData)old;
		UnmarshallingContext ctx = (UnmarshallingContext)ictx;
		// A null old means there is no existing object to fill, so a new ComplexData is made
		// through the context before any parsing starts.
		if (inst == null)
			inst = ComplexData.JiBX_binding_newinstance_2_0(ctx);
		ctx.parsePastStartTag(null, "Data");
		// The instance the content reader returns replaces inst, and that one is returned to the
		// caller.
		inst = inst.JiBX_binding_unmarshal_2_0(ctx);
		ctx.parsePastCurrentEndTag(null, "Data");
		return inst;
	}
}
