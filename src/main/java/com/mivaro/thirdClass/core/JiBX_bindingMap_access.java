/*
 * Writes a Map as a <Map> element and reads it back; both directions put the Map's body methods
 * between the element's start and end tags, in the same order.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingMap_access implements IMarshaller, IUnmarshaller {

    public final boolean isExtension( int mapping ) {
        // True only for mapping indexes 11 and 3; for example 11 gives true and 12 gives false.
        return mapping - 11 == 0 || mapping - 3 == 0;
    }

    public final boolean isPresent( IUnmarshallingContext ictx ) throws JiBXException {
        return ictx.isAt( (String) null, "Map" );
    }

    public final void marshal( Object obj, IMarshallingContext ictx )
        throws JiBXException {
        Map target0 = (Map) obj;
        MarshallingContext ctx = (MarshallingContext) ictx;
        ctx.startTag( 0, "Map" );
        target0.JiBX_binding_marshal_2_0( ctx );
        ctx.endTag( 0, "Map" );
    }

    public final Object unmarshal( Object obj, IUnmarshallingContext ictx )
        throws JiBXException {
        // A null obj creates a new Map through its factory; otherwise the given object is reused
        // as the target and must be a Map, or the cast throws ClassCastException.
        Map target0 = obj == null ? Map.JiBX_binding_newinstance_2_0(
            (UnmarshallingContext) ictx ) : (Map) obj;
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        ctx.parsePastStartTag( (String) null, "Map" );
        target0 = target0.JiBX_binding_unmarshal_2_0( ctx );
        ctx.parsePastCurrentEndTag( (String) null, "Map" );
        return target0;
    }
}
