/*
 * Writes a Results as a <Results> element and reads it back, with the Results body methods between
 * the start and end tag calls.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingResults_access implements IMarshaller, IUnmarshaller {

    public final boolean isExtension( int mapping ) {
        // True only for mapping indexes 16 and 3; for example 16 gives true and 17 gives false.
        return mapping - 16 == 0 || mapping - 3 == 0;
    }

    public final boolean isPresent( IUnmarshallingContext ictx ) throws JiBXException {
        return ictx.isAt( (String) null, "Results" );
    }

    public final void marshal( Object obj, IMarshallingContext ictx )
        throws JiBXException {
        Results target0 = (Results) obj;
        MarshallingContext ctx = (MarshallingContext) ictx;
        ctx.startTag( 0, "Results" );
        target0.JiBX_binding_marshal_4_0( ctx );
        ctx.endTag( 0, "Results" );
    }

    public final Object unmarshal( Object obj, IUnmarshallingContext ictx )
        throws JiBXException {
        // A null obj creates a new Results through its factory; a non-null obj must be a Results,
        // or ClassCastException is thrown.
        Results target0 = obj == null ? Results.JiBX_binding_newinstance_4_0(
            (UnmarshallingContext) ictx ) : (Results) obj;
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        ctx.parsePastStartTag( (String) null, "Results" );
        // Keeps the body's returned instance as the result.
        target0 = target0.JiBX_binding_unmarshal_4_0( ctx );
        ctx.parsePastCurrentEndTag( (String) null, "Results" );
        return target0;
    }
}
