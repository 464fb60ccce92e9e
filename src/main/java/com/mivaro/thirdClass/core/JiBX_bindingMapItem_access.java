/*
 * Writes a MapItem as a <MapItem> element and reads it back, wrapping the MapItem's body methods
 * in the element's start and end tags.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingMapItem_access implements IMarshaller, IUnmarshaller {

    public final boolean isExtension( int mapping ) {
        // Accepts every mapping index, unlike accessors such as the Map one that accept only two.
        return true;
    }

    public final boolean isPresent( IUnmarshallingContext ictx ) throws JiBXException {
        return ictx.isAt( (String) null, "MapItem" );
    }

    public final void marshal( Object obj, IMarshallingContext ictx )
        throws JiBXException {
        MapItem target0 = (MapItem) obj;
        // This cast needs the runtime's own MarshallingContext; any other IMarshallingContext
        // implementation makes it throw ClassCastException.
        MarshallingContext ctx = (MarshallingContext) ictx;
        ctx.startTag( 0, "MapItem" );
        target0.JiBX_binding_marshal_1_0( ctx );
        ctx.endTag( 0, "MapItem" );
    }

    public final Object unmarshal( Object obj, IUnmarshallingContext ictx )
        throws JiBXException {
        MapItem target0 = obj == null ? MapItem.JiBX_binding_newinstance_1_0(
            (UnmarshallingContext) ictx ) : (MapItem) obj;
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        ctx.parsePastStartTag( (String) null, "MapItem" );
        target0 = target0.JiBX_binding_unmarshal_1_0( ctx );
        // Runs only after the body has consumed the content, so the parser is expected to be at
        // MapItem's end tag by then.
        ctx.parsePastCurrentEndTag( (String) null, "MapItem" );
        return target0;
    }
}
