/*
 * Writes a Move as a <Move> element and reads it back, wrapping the Move's body methods in the
 * element's start and end tags; marshal and unmarshal keep the same tag, body, tag order.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingMove_access implements IMarshaller, IUnmarshaller {

    public final boolean isExtension( int mapping ) {
        // True only for mapping indexes 13 and 3; isExtension(13) is true and isExtension(14) is
        // false.
        return mapping - 13 == 0 || mapping - 3 == 0;
    }

    public final boolean isPresent( IUnmarshallingContext ictx ) throws JiBXException {
        return ictx.isAt( (String) null, "Move" );
    }

    public final void marshal( Object obj, IMarshallingContext ictx )
        throws JiBXException {
        Move target0 = (Move) obj;
        MarshallingContext ctx = (MarshallingContext) ictx;
        ctx.startTag( 0, "Move" );
        target0.JiBX_binding_marshal_3_0( ctx );
        ctx.endTag( 0, "Move" );
    }

    public final Object unmarshal( Object obj, IUnmarshallingContext ictx )
        throws JiBXException {
        // A null obj gets a new Move from its factory; a non-null one must be a Move or the cast
        // throws ClassCastException.
        Move target0 = obj == null ? Move.JiBX_binding_newinstance_3_0(
            (UnmarshallingContext) ictx ) : (Move) obj;
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        ctx.parsePastStartTag( (String) null, "Move" );
        // Reassigns target0 from the body's result, so the returned object is whatever the body
        // gives back.
        target0 = target0.JiBX_binding_unmarshal_3_0( ctx );
        ctx.parsePastCurrentEndTag( (String) null, "Move" );
        return target0;
    }
}
