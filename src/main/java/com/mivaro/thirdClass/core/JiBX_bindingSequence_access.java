/*
 * Writes a Sequence object as a Sequence element and reads one back for the JiBX runtime. In both
 * directions the element's start and end tags are handled here, and the Sequence object's own
 * binding methods handle the content between them.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Access methods for mapping com.mivaro.thirdClass.core.Sequence.
 */
public class JiBX_bindingSequence_access
    implements IMarshaller, IUnmarshaller
{
    
    @Override
    public final boolean isExtension(int index) {
        // True only for index 18 or 3. For example, index 18 makes 18 - index zero, while index 4
        // leaves both differences nonzero and returns false.
        return (18 - index) == 0 || (3 - index) == 0;
    }
    
    @Override
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt(null, "Sequence");
    }
    
    @Override
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        
        Sequence instance = (Sequence)obj;
        MarshallingContext ctx = ((MarshallingContext)ictx);
        ctx.startTag(0, "Sequence");
        instance.JiBX_binding_marshal_2_0(ctx);
        ctx.endTag(0, "Sequence");
    }
    
    @Override
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        
        // With a null obj a fresh Sequence comes from the context; otherwise the given object is
        // filled in place.
        Sequence instance = (Sequence)(obj == null ? Sequence.JiBX_binding_newinstance_2_0((UnmarshallingContext)ictx) : obj);
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        ctx.parsePastStartTag(null, "Sequence");
        instance = instance.JiBX_binding_unmarshal_2_0(ctx);
        ctx.parsePastCurrentEndTag(null, "Sequence");
        return instance;
    }
}
