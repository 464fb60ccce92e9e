/*
 * Writes a Mem as a <Mem> element under namespace index 3 and reads it back from the syncml:metinf
 * namespace. The start tag also declares namespace index 3 and is closed before the body writes,
 * and the end tag names the same index so the pair match.
 */
package com.mivaro.thirdClass.core;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingMem_access implements IMarshaller, IUnmarshaller {

    public final boolean isExtension( int mapping ) {
        return true;
    }

    public final boolean isPresent( IUnmarshallingContext ictx ) throws JiBXException {
        // Unlike the Item or Map accessors, which pass a null namespace, this match also requires
        // the syncml:metinf namespace.
        return ictx.isAt( "syncml:metinf", "Mem" );
    }

    public final void marshal( Object obj, IMarshallingContext ictx )
        throws JiBXException {
        Mem target0 = (Mem) obj;
        MarshallingContext ctx = (MarshallingContext) ictx;
        ctx.startTagNamespaces( 3, "Mem", new int[] { 3}, new String[] { ""} ).
            closeStartContent();
        target0.JiBX_binding_marshal_1_0( ctx );
        ctx.endTag( 3, "Mem" );
    }

    public final Object unmarshal( Object obj, IUnmarshallingContext ictx )
        throws JiBXException {
        Mem target0 = obj == null ? Mem.JiBX_binding_newinstance_1_0(
            (UnmarshallingContext) ictx ) : (Mem) obj;
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        ctx.parsePastStartTag( "syncml:metinf", "Mem" );
        target0 = target0.JiBX_binding_unmarshal_1_0( ctx );
        ctx.parsePastCurrentEndTag( "syncml:metinf", "Mem" );
        return target0;
    }
}
