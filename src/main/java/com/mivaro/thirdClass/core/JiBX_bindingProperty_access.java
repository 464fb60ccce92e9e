/*
 * Writes a Property as a <Property> element and reads it back, with the Property's body methods
 * between the start and end tag calls.
 */
package com.mivaro.thirdClass.core;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingProperty_access
    implements IMarshaller, IUnmarshaller {
    public final boolean isExtension( int mapping ) {
        // Returns true whatever mapping index is asked about.
        return true;
    }

    public final boolean isPresent( IUnmarshallingContext ictx ) throws JiBXException {
        return ictx.isAt( (String) null, "Property" );
    }

    public final void marshal( Object obj, IMarshallingContext ictx )
        throws JiBXException {
        Property target0 = (Property) obj;
        MarshallingContext ctx = (MarshallingContext) ictx;
        ctx.startTag( 0, "Property" );
        target0.JiBX_binding_marshal_1_0( ctx );
        ctx.endTag( 0, "Property" );
    }

    public final Object unmarshal( Object obj, IUnmarshallingContext ictx )
        throws JiBXException {
        // A null obj yields a new Property from its factory; a non-null obj must be a Property or
        // the cast throws ClassCastException.
        Property target0 = obj == null ? Property.JiBX_binding_newinstance_1_0(
            (UnmarshallingContext) ictx ) : (Property) obj;
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        ctx.parsePastStartTag( (String) null, "Property" );
        // The result of the body call replaces target0 and becomes the return value.
        target0 = target0.JiBX_binding_unmarshal_1_0( ctx );
        ctx.parsePastCurrentEndTag( (String) null, "Property" );
        return target0;
    }
}
