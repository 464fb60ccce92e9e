/*
 * Reads and writes an Exec object as an Exec element for the JiBX runtime. marshal emits the Exec
 * start tag, delegates the content to the object, and closes the tag. unmarshal creates an
 * instance when none is passed, consumes the start tag, and lets the object read its own content.
 * It then consumes the end tag.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingHiddenDataExec_access implements IMarshaller, IUnmarshaller {
	
	
	
	
	// matches the mapped class indexes of Exec (9) and AbstractCommand (3)
	public final boolean isExtension(int index) {
		return index - 9 == 0 || index - 3 == 0;
	}
	
	
	public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
		// True only when the parser is positioned at an Exec element.
		return ctx.isAt(null, "Exec");
	}
	
	
	public final void marshal(Object obj, IMarshallingContext ictx)
			throws JiBXException {
		Exec obj2 = (Exec)obj;
		MarshallingContext ctx = (MarshallingContext)ictx;
		ctx.startTag(0, "Exec");
		obj2.JiBX_bindingHiddenData_marshal_4_0(ctx);
		ctx.endTag(0, "Exec");
	}
	
	
	public final Object unmarshal(Object old, IUnmarshallingContext ictx)
			throws JiBXException {
		Exec inst = (Exec)old;
		UnmarshallingContext ctx = (UnmarshallingContext)ictx;
		if (inst == null)
			inst = Exec.JiBX_binding_newinstance_4_0(ctx);
		ctx.parsePastStartTag(null, "Exec");
		// The returned instance replaces inst, so the caller gets whatever object the content
		// reader hands back, not necessarily the one passed in.
		inst = inst.JiBX_bindingHiddenData_unmarshal_4_0(ctx);
		ctx.parsePastCurrentEndTag(null, "Exec");
		return inst;
	}
}
