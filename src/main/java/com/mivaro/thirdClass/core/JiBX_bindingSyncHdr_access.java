/*
 * Serializes SyncHdr objects as SyncHdr elements and parses them back with the JiBX runtime. This
 * class handles only the element's tags, while the SyncHdr object reads and writes everything
 * inside them.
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
 * Access methods for mapping com.mivaro.thirdClass.core.SyncHdr.
 */
public class JiBX_bindingSyncHdr_access
    implements IMarshaller, IUnmarshaller
{
    
    @Override
    public final boolean isExtension(int index) {
        // Returns true no matter which index is passed.
        return true;
    }
    
    @Override
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt(null, "SyncHdr");
    }
    
    @Override
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        
        SyncHdr instance = (SyncHdr)obj;
        // Casting to the concrete context means marshal works only with the runtime's
        // MarshallingContext implementation; any other IMarshallingContext fails this cast.
        MarshallingContext ctx = ((MarshallingContext)ictx);
        ctx.startTag(0, "SyncHdr");
        instance.JiBX_binding_marshal_1_0(ctx);
        ctx.endTag(0, "SyncHdr");
    }
    
    @Override
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        
        SyncHdr instance = (SyncHdr)(obj == null ? SyncHdr.JiBX_binding_newinstance_1_0((UnmarshallingContext)ictx) : obj);
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        // Consumes the SyncHdr start tag first so the content reader begins inside the element.
        ctx.parsePastStartTag(null, "SyncHdr");
        instance = instance.JiBX_binding_unmarshal_1_0(ctx);
        ctx.parsePastCurrentEndTag(null, "SyncHdr");
        return instance;
    }
}
