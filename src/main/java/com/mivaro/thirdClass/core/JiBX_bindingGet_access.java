/*
 * Writes and reads a Get object as a Get element, delegating the content to Get's binding methods
 * with suffix 3_0. Unlike the Filter handlers, it reports itself as an extension only for the Get
 * and AbstractCommand class indexes of the factory tables.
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
 * Marshaller and unmarshaller for the Get element.
 */
public class JiBX_bindingGet_access implements IMarshaller, IUnmarshaller
{   
    /**
     * Test if extension.
     */
    public final boolean isExtension(int dim) {
        // Uses the factory's class indexes, where 10 is Get and 3 is AbstractCommand: dim 10 or
        // dim 3 gives true, and dim 4 (Add) gives false. Each subtraction compared with zero tests
        // plain equality.
        return dim-10 == 0 || dim-3 == 0; // Get, AbstractCommand
    }
    
    /**
     * Test for presence of object via specified unmarshaller.
     */
    public final boolean isPresent(IUnmarshallingContext ictx)
        throws JiBXException {
        // Checks for a Get element with a null namespace at the current parse position.
        return ictx.isAt(null, "Get");
    }
    
    /**
     * Marshal object via specified marshaller.
     */
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        // A non-Get argument raises ClassCastException before any output is written.
        Get tcls = (Get)obj;
        ((MarshallingContext)ictx).startTag(0, "Get");
        // The content call runs between the start and end tags, so its output lands inside the Get
        // element.
        tcls.JiBX_binding_marshal_3_0((MarshallingContext)ictx);
        ((MarshallingContext)ictx).endTag(0, "Get");
    }

    /**
     * Unmarshal object via specified unmarshaller.
     */
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        // A new Get is created through its factory method only when no object is supplied;
        // otherwise the supplied object is filled.
        Get tcls = (obj == null) ? Get.JiBX_binding_newinstance_3_0(
            (UnmarshallingContext)ictx) : (Get)obj;
        ((UnmarshallingContext)ictx).parsePastStartTag(null, "Get");
        // The content method's returned object replaces tcls and becomes the result.
        tcls = tcls.JiBX_binding_unmarshal_3_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastCurrentEndTag(null, "Get");
        // The object is returned only after the end tag has been consumed, so a caller receives it
        // with the parser past the whole Get element.
        return tcls;
    }
}
