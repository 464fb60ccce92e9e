/*
 * Writes a Search as a <Search> element and reads it back, putting the Search's body methods
 * between the element's start and end tag calls.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingSearch_access implements IMarshaller, IUnmarshaller {

    public final boolean isExtension( int mapping ) {
        // True only for mapping indexes 17 and 3; 17 gives true and 18 gives false.
        return mapping - 17 == 0 || mapping - 3 == 0;
    }

    public final boolean isPresent( IUnmarshallingContext ictx ) throws JiBXException {
        return ictx.isAt( (String) null, "Search" );
    }

    public final void marshal( Object obj, IMarshallingContext ictx )
        throws JiBXException {
        Search target0 = (Search) obj;
        MarshallingContext ctx = (MarshallingContext) ictx;
        ctx.startTag( 0, "Search" );
        target0.JiBX_binding_marshal_2_0( ctx );
        ctx.endTag( 0, "Search" );
    }

    public final Object unmarshal( Object obj, IUnmarshallingContext ictx )
        throws JiBXException {
        // With a null obj a new Search comes from its factory; otherwise the given Search is
        // reused as the target.
        Search target0 = obj == null ? Search.JiBX_binding_newinstance_2_0(
            (UnmarshallingContext) ictx ) : (Search) obj;
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        ctx.parsePastStartTag( (String) null, "Search" );
        target0 = target0.JiBX_binding_unmarshal_2_0( ctx );
        // Consumes the end tag only after the body has read the content, mirroring the write order
        // in marshal.
        ctx.parsePastCurrentEndTag( (String) null, "Search" );
        return target0;
    }
}
