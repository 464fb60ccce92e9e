/*
 * Reads and writes a Replace object as a <Replace> element through the Replace class's
 * HiddenData-named body methods, while the other Replace accessor uses the plain body methods for
 * the same element name. Marshal writes the start tag, then the body, then the end tag, and
 * unmarshal consumes them in that same order, so the body calls must stay between the tag calls.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingHiddenDataReplace_access implements IMarshaller, IUnmarshaller {

    public final boolean isExtension( int mapping ) {
        // True only for mapping indexes 15 and 3: isExtension(15) gives true and isExtension(4)
        // gives false.
        return mapping - 15 == 0 || mapping - 3 == 0;
    }

    public final boolean isPresent( IUnmarshallingContext ictx ) throws JiBXException {
        return ictx.isAt( (String) null, "Replace" );
    }

    public final void marshal( Object obj, IMarshallingContext ictx )
        throws JiBXException {
        Replace target0 = (Replace) obj;
        MarshallingContext ctx = (MarshallingContext) ictx;
        ctx.startTag( 0, "Replace" );
        target0.JiBX_bindingHiddenData_marshal_4_0( ctx );
        ctx.endTag( 0, "Replace" );
    }

    public final Object unmarshal( Object obj, IUnmarshallingContext ictx )
        throws JiBXException {
        Replace target0 = obj == null ? Replace.JiBX_binding_newinstance_4_0(
            (UnmarshallingContext) ictx ) : (Replace) obj;
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        ctx.parsePastStartTag( (String) null, "Replace" );
        target0 = target0.JiBX_bindingHiddenData_unmarshal_4_0( ctx );
        ctx.parsePastCurrentEndTag( (String) null, "Replace" );
        return target0;
    }
}
