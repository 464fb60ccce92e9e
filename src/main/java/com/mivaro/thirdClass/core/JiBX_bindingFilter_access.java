/*
 * Writes and reads a Filter object as a Filter element and delegates the element's content to
 * Filter's own binding methods. The start tag is consumed before the content is read and the end
 * tag after it, which is the position the content method expects.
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
 * Marshaller and unmarshaller for the Filter element.
 */
public class JiBX_bindingFilter_access implements IMarshaller, IUnmarshaller
{   
    /**
     * Test if extension.
     */
    public final boolean isExtension(int dim) {
        // Accepts every dimension value without checking it.
        return true;
    }
    
    /**
     * Test for presence of object via specified unmarshaller.
     */
    public final boolean isPresent(IUnmarshallingContext ictx)
        throws JiBXException {
        // Tests only for a Filter element with a null namespace at the current parse position.
        return ictx.isAt(null, "Filter");
    }
    
    /**
     * Marshal object via specified marshaller.
     */
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        // A wrong argument type raises ClassCastException here, before the context is touched.
        Filter tcls = (Filter)obj;
        ((MarshallingContext)ictx).startTag(0, "Filter");
        // Content goes between the tags, so the start tag must already be written when this call
        // runs.
        tcls.JiBX_binding_marshal_1_0((MarshallingContext)ictx);
        ((MarshallingContext)ictx).endTag(0, "Filter");
    }

    /**
     * Unmarshal object via specified unmarshaller.
     */
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        // A null obj means a new Filter is built through its factory method; a non-null obj is
        // reused and must be a Filter.
        Filter tcls = (obj == null) ? Filter.JiBX_binding_newinstance_1_0(
            (UnmarshallingContext)ictx) : (Filter)obj;
        ((UnmarshallingContext)ictx).parsePastStartTag(null, "Filter");
        // The returned object replaces tcls, so the result below is the one the content method
        // produced.
        tcls = tcls.JiBX_binding_unmarshal_1_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastCurrentEndTag(null, "Filter");
        // The end tag is checked before this return, so a Filter element left unclosed fails here
        // rather than in later parsing.
        return tcls;
    }
}
