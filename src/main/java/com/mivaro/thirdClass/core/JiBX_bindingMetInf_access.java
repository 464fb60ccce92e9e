/*
 * Writes a MetInf as a <MetInf> element and reads it back, with the same namespace handling as the
 * Mem accessor: namespace index 3 when writing, the syncml:metinf URI when reading.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingMetInf_access implements IMarshaller, IUnmarshaller {

    public final boolean isExtension( int mapping ) {
        return true;
    }

    public final boolean isPresent( IUnmarshallingContext ictx ) throws JiBXException {
        return ictx.isAt( "syncml:metinf", "MetInf" );
    }

    public final void marshal( Object obj, IMarshallingContext ictx )
        throws JiBXException {
        MetInf target0 = (MetInf) obj;
        MarshallingContext ctx = (MarshallingContext) ictx;
        // Declares namespace index 3 on this start tag and closes it, so the body method can write
        // only child content, not attributes of MetInf.
        ctx.startTagNamespaces( 3, "MetInf", new int[] { 3}, new String[] { ""} ).
            closeStartContent();
        target0.JiBX_binding_marshal_1_0( ctx );
        ctx.endTag( 3, "MetInf" );
    }

    public final Object unmarshal( Object obj, IUnmarshallingContext ictx )
        throws JiBXException {
        MetInf target0 = obj == null ? MetInf.JiBX_binding_newinstance_1_0(
            (UnmarshallingContext) ictx ) : (MetInf) obj;
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        // The namespace here must stay in step with the one in isPresent, or an element that
        // isPresent accepts could fail to parse.
        ctx.parsePastStartTag( "syncml:metinf", "MetInf" );
        target0 = target0.JiBX_binding_unmarshal_1_0( ctx );
        ctx.parsePastCurrentEndTag( "syncml:metinf", "MetInf" );
        return target0;
    }
}
