/*
 * Turns TargetRef objects into TargetRef elements and back for the JiBX runtime. Marshal and
 * unmarshal each place the object's own content step between the start-tag and end-tag steps, in
 * the same order.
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
 * Access methods for mapping com.mivaro.thirdClass.core.TargetRef.
 */
public class JiBX_bindingTargetRef_access
    implements IMarshaller, IUnmarshaller
{
    
    @Override
    public final boolean isExtension(int index) {
        // True for all indexes.
        return true;
    }
    
    @Override
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt(null, "TargetRef");
    }
    
    @Override
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        
        TargetRef instance = (TargetRef)obj;
        MarshallingContext ctx = ((MarshallingContext)ictx);
        // The start tag is written before the content method runs, so the content lands inside the
        // TargetRef element; endTag then closes it.
        ctx.startTag(0, "TargetRef");
        instance.JiBX_binding_marshal_1_0(ctx);
        ctx.endTag(0, "TargetRef");
    }
    
    @Override
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        
        // Reuses obj when it is not null; otherwise asks TargetRef for a new instance via the
        // context.
        TargetRef instance = (TargetRef)(obj == null ? TargetRef.JiBX_binding_newinstance_1_0((UnmarshallingContext)ictx) : obj);
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        ctx.parsePastStartTag(null, "TargetRef");
        instance = instance.JiBX_binding_unmarshal_1_0(ctx);
        ctx.parsePastCurrentEndTag(null, "TargetRef");
        return instance;
    }
}
