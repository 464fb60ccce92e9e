/*
 * Writes and reads an Add element using Add's HiddenData content methods, bracketing them with the
 * same Add start and end tags the plain handlers use. Creating an object still goes through Add's
 * plain binding factory method, so only the content handling differs from the ordinary Add path.
 * Its extension test accepts only the Add and AbstractCommand class indexes.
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
 * Marshaller and unmarshaller for the Add element with hidden data.
 */
public class JiBX_bindingHiddenDataAdd_access implements IMarshaller, IUnmarshaller
{   
    /**
     * Test if extension.
     */
    public final boolean isExtension(int dim) {
        // In the factory's class table, 4 is Add and 3 is AbstractCommand, so only those two
        // values return true; dim 10 (Get), for instance, returns false.
        return dim-4 == 0 || dim-3 == 0; // Add, AbstractCommand
    }
    
    /**
     * Test for presence of object via specified unmarshaller.
     */
    public final boolean isPresent(IUnmarshallingContext ictx)
        throws JiBXException {
        // The presence check is the same as for a plain Add element: name Add and a null
        // namespace.
        return ictx.isAt(null, "Add");
    }
    
    /**
     * Marshal object via specified marshaller.
     */
    public final void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException {
        // A non-Add argument raises ClassCastException before any tag is written.
        Add tcls = (Add)obj;
        ((MarshallingContext)ictx).startTag(0, "Add");
        // The HiddenData variant of Add's marshal method writes the content, while the surrounding
        // tags stay an ordinary Add element.
        tcls.JiBX_bindingHiddenData_marshal_4_0((MarshallingContext)ictx);
        ((MarshallingContext)ictx).endTag(0, "Add");
    }

    /**
     * Unmarshal object via specified unmarshaller.
     */
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException {
        // Creation uses the plain binding's newinstance method, so a new object matches one made
        // for ordinary Add handling.
        Add tcls = (obj == null) ? Add.JiBX_binding_newinstance_4_0(
            (UnmarshallingContext)ictx) : (Add)obj;
        ((UnmarshallingContext)ictx).parsePastStartTag(null, "Add");
        // The HiddenData unmarshal method reads the content, and its return value replaces tcls.
        tcls = tcls.JiBX_bindingHiddenData_unmarshal_4_0((UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastCurrentEndTag(null, "Add");
        // The result is returned only after the Add end tag has been consumed.
        return tcls;
    }
}
