/*
 * Reads and writes an Anchor as an element named Anchor in the syncml:metinf namespace, leaving
 * the body to Anchor's own binding methods.
 */
package com.mivaro.thirdClass.core;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingAnchor_access implements IMarshaller, IUnmarshaller {
    public final boolean isExtension(int index) {
        // Accepts every index, so any extension check made against this accessor passes.
        return true;
    }

    public final void marshal(Object obj, IMarshallingContext ictx)
            throws JiBXException {
        Anchor inst = (Anchor) obj;
        ((MarshallingContext) ictx).startTagNamespaces(3, "Anchor", new int[] {
                3 }, new String[] { "" }).closeStartContent();
        // The start tag above declares namespace index 3 with an empty prefix, making it the
        // default for this element, and is closed before the body is written.
        inst.JiBX_binding_marshal_1_0((MarshallingContext) ictx);
        ((MarshallingContext) ictx).endTag(3, "Anchor");
    }

    public final boolean isPresent(IUnmarshallingContext ictx)
            throws JiBXException {
        // Matches only an Anchor element in the syncml:metinf namespace; the same name in another
        // namespace does not count as present.
        return ictx.isAt("syncml:metinf", "Anchor");
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
            throws JiBXException {
        // A fresh Anchor comes from the factory only when obj is null.
        Anchor inst = (Anchor) (obj == null ? Anchor.JiBX_binding_newinstance_1_0((UnmarshallingContext) ictx)
                : obj);
        ((UnmarshallingContext) ictx).parsePastStartTag("syncml:metinf",
                "Anchor");
        Anchor newobj = inst
                .JiBX_binding_unmarshal_1_0((UnmarshallingContext) ictx);
        ((UnmarshallingContext) ictx).parsePastCurrentEndTag("syncml:metinf",
                "Anchor");
        return newobj;
    }

    public JiBX_bindingAnchor_access() {
    }
}
