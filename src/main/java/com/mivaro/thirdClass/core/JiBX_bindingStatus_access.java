/*
 * Converts Status objects to and from Status XML elements for the JiBX runtime. The surrounding
 * tags are written and parsed here, and the element body is left to the Status object's own
 * binding methods.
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
 * Access methods for mapping com.mivaro.thirdClass.core.Status.
 */
public class JiBX_bindingStatus_access
    implements IMarshaller, IUnmarshaller
{
    
    @Override
    public final boolean isExtension(int index) {
        // Matches only indexes 19 and 3. For example, index 19 gives 19 - 19 == 0 and returns
        // true, while index 20 gives -1 and -17 and returns false.
        return (19 - index) == 0 || (3 - index) == 0;
    }
    
    @Override
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt(null, "Status");
    }
    
    @Override
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        
        Status instance = (Status)obj;
        MarshallingContext ctx = ((MarshallingContext)ictx);
        ctx.startTag(0, "Status");
        instance.JiBX_binding_marshal_4_0(ctx);
        ctx.endTag(0, "Status");
    }
    
    @Override
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        
        Status instance = (Status)(obj == null ? Status.JiBX_binding_newinstance_4_0((UnmarshallingContext)ictx) : obj);
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        ctx.parsePastStartTag(null, "Status");
        // The content reader's return value replaces instance, and that value is what this method
        // returns.
        instance = instance.JiBX_binding_unmarshal_4_0(ctx);
        ctx.parsePastCurrentEndTag(null, "Status");
        return instance;
    }
}
