/*
 * Writes an Item as an <Item> element and reads one back, each time placing the Item's own body
 * method between the start and end tag calls.
 */
package com.mivaro.thirdClass.core;


import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingItem_access implements IMarshaller, IUnmarshaller {

    public final boolean isExtension( int mapping ) {
        // Item extends no abstract mapping.
        return false;
    }

    public final boolean isPresent( IUnmarshallingContext ictx ) throws JiBXException {
        return ictx.isAt( (String) null, "Item" );
    }

    public final void marshal( Object obj, IMarshallingContext ictx )
        throws JiBXException {
        Item target0 = (Item) obj;
        MarshallingContext ctx = (MarshallingContext) ictx;
        ctx.startTag( 0, "Item" );
        target0.JiBX_binding_marshal_1_0( ctx );
        ctx.endTag( 0, "Item" );
    }

    public final Object unmarshal( Object obj, IUnmarshallingContext ictx )
        throws JiBXException {
        // A null obj gets a fresh Item from its factory; a non-null obj is reused as the target
        // and must be an Item, or the cast throws ClassCastException.
        Item target0 = obj == null ? Item.JiBX_binding_newinstance_1_0(
            (UnmarshallingContext) ictx ) : (Item) obj;
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        ctx.parsePastStartTag( (String) null, "Item" );
        // Keeps the body's return value, so whatever instance it returns is the one handed to the
        // caller.
        target0 = target0.JiBX_binding_unmarshal_1_0( ctx );
        ctx.parsePastCurrentEndTag( (String) null, "Item" );
        return target0;
    }
}
