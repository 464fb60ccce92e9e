/*
 * Handles the SyncBody element for the JiBX runtime in both directions. Marshal emits the start
 * tag, the object's content and the end tag, and unmarshal parses them in the same order into a
 * new or supplied SyncBody.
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
 * Access methods for mapping com.mivaro.thirdClass.core.SyncBody.
 */
public class JiBX_bindingSyncBody_access
    implements IMarshaller, IUnmarshaller
{
    
    @Override
    public final boolean isExtension(int index) {
        // Gives true for every index.
        return true;
    }
    
    @Override
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        // Lets a caller test for a SyncBody start tag, with null as the namespace, before calling
        // unmarshal.
        return ictx.isAt(null, "SyncBody");
    }
    
    @Override
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        
        SyncBody instance = (SyncBody)obj;
        MarshallingContext ctx = ((MarshallingContext)ictx);
        ctx.startTag(0, "SyncBody");
        instance.JiBX_binding_marshal_1_0(ctx);
        ctx.endTag(0, "SyncBody");
    }
    
    @Override
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        
        // A non-null obj that is not a SyncBody fails this cast with a ClassCastException.
        SyncBody instance = (SyncBody)(obj == null ? SyncBody.JiBX_binding_newinstance_1_0((UnmarshallingContext)ictx) : obj);
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        ctx.parsePastStartTag(null, "SyncBody");
        instance = instance.JiBX_binding_unmarshal_1_0(ctx);
        ctx.parsePastCurrentEndTag(null, "SyncBody");
        return instance;
    }
}
