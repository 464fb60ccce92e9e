/*
 * Reads and writes Source objects as Source elements through the JiBX runtime. Marshal opens the
 * tag, has the object write its content and closes the tag, and unmarshal follows the same order
 * when parsing.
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
 * Access methods for mapping com.mivaro.thirdClass.core.Source.
 */
public class JiBX_bindingSource_access
    implements IMarshaller, IUnmarshaller
{
    
    @Override
    public final boolean isExtension(int index) {
        // Always true, whatever index is asked about.
        return true;
    }
    
    @Override
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt(null, "Source");
    }
    
    @Override
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        
        Source instance = (Source)obj;
        MarshallingContext ctx = ((MarshallingContext)ictx);
        // The 0 is the namespace index the tag is written under; the close tag below uses the same
        // one so the pair matches.
        ctx.startTag(0, "Source");
        instance.JiBX_binding_marshal_1_0(ctx);
        ctx.endTag(0, "Source");
    }
    
    @Override
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        
        Source instance = (Source)(obj == null ? Source.JiBX_binding_newinstance_1_0((UnmarshallingContext)ictx) : obj);
        UnmarshallingContext ctx = (UnmarshallingContext)ictx;
        ctx.parsePastStartTag(null, "Source");
        // The end tag is parsed only after the content call returns, so the content reader has to
        // stop at the Source end tag.
        instance = instance.JiBX_binding_unmarshal_1_0(ctx);
        ctx.parsePastCurrentEndTag(null, "Source");
        return instance;
    }
}
