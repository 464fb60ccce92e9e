/*
 * Writes a Meta as a <Meta> element and reads it back by placing the Meta's body methods between
 * the element's start and end tag calls.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingMeta_access implements IMarshaller, IUnmarshaller {

    public final boolean isExtension( int mapping ) {
        // Returns true for every mapping index.
        return true;
    }

    public final boolean isPresent( IUnmarshallingContext ictx ) throws JiBXException {
        return ictx.isAt( (String) null, "Meta" );
    }

    public final void marshal( Object obj, IMarshallingContext ictx )
        throws JiBXException {
        Meta target0 = (Meta) obj;
        MarshallingContext ctx = (MarshallingContext) ictx;
        ctx.startTag( 0, "Meta" );
        target0.JiBX_binding_marshal_1_0( ctx );
        ctx.endTag( 0, "Meta" );
    }

    public final Object unmarshal( Object obj, IUnmarshallingContext ictx )
        throws JiBXException {
        // With a null obj a new Meta comes from its factory; otherwise the passed Meta is reused,
        // and a non-Meta throws ClassCastException at the cast.
        Meta target0 = obj == null ? Meta.JiBX_binding_newinstance_1_0(
            (UnmarshallingContext) ictx ) : (Meta) obj;
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        ctx.parsePastStartTag( (String) null, "Meta" );
        // The body may return another instance, and the reassignment keeps that one.
        target0 = target0.JiBX_binding_unmarshal_1_0( ctx );
        ctx.parsePastCurrentEndTag( (String) null, "Meta" );
        return target0;
    }
}
