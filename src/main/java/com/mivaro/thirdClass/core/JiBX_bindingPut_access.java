/*
 * Writes a Put as a <Put> element and reads it back, placing the Put's body methods between the
 * element's start and end tag calls in both directions.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingPut_access implements IMarshaller, IUnmarshaller {

    public final boolean isExtension( int mapping ) {
        // True only for mapping indexes 14 and 3; 14 gives true and 15 gives false.
        return mapping - 14 == 0 || mapping - 3 == 0;
    }

    public final boolean isPresent( IUnmarshallingContext ictx ) throws JiBXException {
        return ictx.isAt( (String) null, "Put" );
    }

    public final void marshal( Object obj, IMarshallingContext ictx )
        throws JiBXException {
        Put target0 = (Put) obj;
        MarshallingContext ctx = (MarshallingContext) ictx;
        ctx.startTag( 0, "Put" );
        target0.JiBX_binding_marshal_3_0( ctx );
        ctx.endTag( 0, "Put" );
    }

    public final Object unmarshal( Object obj, IUnmarshallingContext ictx )
        throws JiBXException {
        // A null obj gets a new Put from its factory; a non-null one is reused as the target.
        Put target0 = obj == null ? Put.JiBX_binding_newinstance_3_0(
            (UnmarshallingContext) ictx ) : (Put) obj;
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        ctx.parsePastStartTag( (String) null, "Put" );
        target0 = target0.JiBX_binding_unmarshal_3_0( ctx );
        // Called only after the body returns, so the parser is expected to be at the Put end tag.
        ctx.parsePastCurrentEndTag( (String) null, "Put" );
        return target0;
    }
}
