/*
 * Translates Sync objects to and from Sync elements for the JiBX runtime. The element tags are
 * written and read here, and the Sync object's own methods handle the content in between.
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
 * Access methods for mapping com.mivaro.thirdClass.core.Sync.
 */
public class JiBX_bindingSync_access
    implements IMarshaller, IUnmarshaller
{
    
    @Override
    public final boolean isExtension(int index) {
        // Only indexes 28 and 3 give true. Index 28 yields 28 - 28 == 0, while index 27 yields 1
        // and -24, so it returns false.
        return (28 - index) == 0 || (3 - index) == 0;
    }
    
    @Override
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt(null, "Sync");
    }
    
    @Override
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        
        Sync instance = (Sync)obj;
        MarshallingContext ctx = ((MarshallingContext)ictx);
        ctx.startTag(0, "Sync");
        instance.JiBX_binding_marshal_2_0(ctx);
        ctx.endTag(0, "Sync");
    }
    
    @Override
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        
        // A null obj means a new Sync is built from the context; a non-null obj is cast and filled
        // instead.
        Sync instance = (Sync)(obj == null ? Sync.JiBX_binding_newinstance_2_0((UnmarshallingContext)ictx) : obj);
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        ctx.parsePastStartTag(null, "Sync");
        instance = instance.JiBX_binding_unmarshal_2_0(ctx);
        ctx.parsePastCurrentEndTag(null, "Sync");
        return instance;
    }
}
