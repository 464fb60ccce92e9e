/*
 * Marshals and unmarshals SyncType objects as SyncType elements for the JiBX runtime. This class
 * handles the tags, and the SyncType object handles the element's content between them.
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
 * Access methods for mapping com.mivaro.thirdClass.core.SyncType.
 */
public class JiBX_bindingSyncType_access
    implements IMarshaller, IUnmarshaller
{
    
    @Override
    public final boolean isExtension(int index) {
        // Returns true for each index value.
        return true;
    }
    
    @Override
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        // True when the reader is at a SyncType element in no namespace; callers can use it to
        // decide whether unmarshal applies.
        return ictx.isAt(null, "SyncType");
    }
    
    @Override
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        
        SyncType instance = (SyncType)obj;
        MarshallingContext ctx = ((MarshallingContext)ictx);
        ctx.startTag(0, "SyncType");
        instance.JiBX_binding_marshal_1_0(ctx);
        ctx.endTag(0, "SyncType");
    }
    
    @Override
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        
        SyncType instance = (SyncType)(obj == null ? SyncType.JiBX_binding_newinstance_1_0((UnmarshallingContext)ictx) : obj);
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        ctx.parsePastStartTag(null, "SyncType");
        instance = instance.JiBX_binding_unmarshal_1_0(ctx);
        // Parses past the matching end tag after the content is read, leaving the reader
        // positioned after the SyncType element.
        ctx.parsePastCurrentEndTag(null, "SyncType");
        return instance;
    }
}
