/*
 * Connects SyncML objects to SyncML elements for the JiBX runtime. Writing wraps the object's
 * content output in SyncML tags, and reading parses past the start tag, fills a SyncML object and
 * then parses past the end tag.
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
 * Access methods for mapping com.mivaro.thirdClass.core.SyncML.
 */
public class JiBX_bindingSyncML_access
    implements IMarshaller, IUnmarshaller
{
    
    @Override
    public final boolean isExtension(int index) {
        // Any index yields true.
        return true;
    }
    
    @Override
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt(null, "SyncML");
    }
    
    @Override
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        
        // Throws ClassCastException if obj is not a SyncML.
        SyncML instance = (SyncML)obj;
        MarshallingContext ctx = ((MarshallingContext)ictx);
        ctx.startTag(0, "SyncML");
        instance.JiBX_binding_marshal_1_0(ctx);
        ctx.endTag(0, "SyncML");
    }
    
    @Override
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        
        // Uses the supplied object when there is one; with a null obj a new SyncML is created
        // through the unmarshalling context.
        SyncML instance = (SyncML)(obj == null ? SyncML.JiBX_binding_newinstance_1_0((UnmarshallingContext)ictx) : obj);
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        ctx.parsePastStartTag(null, "SyncML");
        instance = instance.JiBX_binding_unmarshal_1_0(ctx);
        ctx.parsePastCurrentEndTag(null, "SyncML");
        return instance;
    }
}
