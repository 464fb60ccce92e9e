/*
 * Maps Target objects to Target elements for the JiBX runtime, writing or parsing only the
 * enclosing tags and leaving the element's content to the Target object's own binding methods.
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
 * Access methods for mapping com.mivaro.thirdClass.core.Target.
 */
public class JiBX_bindingTarget_access
    implements IMarshaller, IUnmarshaller
{
    
    @Override
    public final boolean isExtension(int index) {
        // Every index returns true.
        return true;
    }
    
    @Override
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        // Checks the current element name with a null namespace, which lets a caller confirm a
        // Target element before calling unmarshal.
        return ictx.isAt(null, "Target");
    }
    
    @Override
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        
        Target instance = (Target)obj;
        MarshallingContext ctx = ((MarshallingContext)ictx);
        ctx.startTag(0, "Target");
        instance.JiBX_binding_marshal_1_0(ctx);
        ctx.endTag(0, "Target");
    }
    
    @Override
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        
        Target instance = (Target)(obj == null ? Target.JiBX_binding_newinstance_1_0((UnmarshallingContext)ictx) : obj);
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        ctx.parsePastStartTag(null, "Target");
        // The result of the content read replaces instance, so the returned object is whatever
        // that call gives back.
        instance = instance.JiBX_binding_unmarshal_1_0(ctx);
        ctx.parsePastCurrentEndTag(null, "Target");
        return instance;
    }
}
