/*
 * Maps a SourceRef object to a SourceRef element and back for the JiBX runtime, handling the
 * element's tags here and leaving its content to the SourceRef methods it calls in between.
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
 * Access methods for mapping com.mivaro.thirdClass.core.SourceRef.
 */
public class JiBX_bindingSourceRef_access
    implements IMarshaller, IUnmarshaller
{
    
    @Override
    public final boolean isExtension(int index) {
        // Returns true for any index value, so no index is rejected.
        return true;
    }
    
    @Override
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        // The null argument is the namespace, so the match is on the bare SourceRef name.
        return ictx.isAt(null, "SourceRef");
    }
    
    @Override
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        
        SourceRef instance = (SourceRef)obj;
        MarshallingContext ctx = ((MarshallingContext)ictx);
        ctx.startTag(0, "SourceRef");
        instance.JiBX_binding_marshal_1_0(ctx);
        ctx.endTag(0, "SourceRef");
    }
    
    @Override
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        
        // Reuses obj when one is supplied, and builds a new SourceRef from the context only when
        // obj is null.
        SourceRef instance = (SourceRef)(obj == null ? SourceRef.JiBX_binding_newinstance_1_0((UnmarshallingContext)ictx) : obj);
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        ctx.parsePastStartTag(null, "SourceRef");
        instance = instance.JiBX_binding_unmarshal_1_0(ctx);
        ctx.parsePastCurrentEndTag(null, "SourceRef");
        return instance;
    }
}
