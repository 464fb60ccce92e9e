/*
 * Writes a NextNonce as a <NextNonce> element under namespace index 3 and reads it back from the
 * syncml:metinf namespace, following the same pattern as the Mem and MetInf accessors.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingNextNonce_access
    implements IMarshaller, IUnmarshaller {
    public final boolean isExtension( int mapping ) {
        // Returns true for every mapping index.
        return true;
    }

    public final boolean isPresent( IUnmarshallingContext ictx ) throws JiBXException {
        return ictx.isAt( "syncml:metinf", "NextNonce" );
    }

    public final void marshal( Object obj, IMarshallingContext ictx )
        throws JiBXException {
        NextNonce target0 = (NextNonce) obj;
        MarshallingContext ctx = (MarshallingContext) ictx;
        // The start tag carries a declaration of namespace index 3 and is closed at once, so the
        // body adds only child content.
        ctx.startTagNamespaces( 3, "NextNonce", new int[] { 3}, new String[] { ""} ).
            closeStartContent();
        target0.JiBX_binding_marshal_1_0( ctx );
        ctx.endTag( 3, "NextNonce" );
    }

    public final Object unmarshal( Object obj, IUnmarshallingContext ictx )
        throws JiBXException {
        // A null obj means a new NextNonce from its factory; otherwise the given one is reused as
        // the target.
        NextNonce target0 = obj == null ? NextNonce.JiBX_binding_newinstance_1_0(
            (UnmarshallingContext) ictx ) : (NextNonce) obj;
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        ctx.parsePastStartTag( "syncml:metinf", "NextNonce" );
        target0 = target0.JiBX_binding_unmarshal_1_0( ctx );
        ctx.parsePastCurrentEndTag( "syncml:metinf", "NextNonce" );
        return target0;
    }
}
