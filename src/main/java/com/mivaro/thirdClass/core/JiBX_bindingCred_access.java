/*
 * Reads and writes a Cred as an element named Cred in no namespace, leaving the body to Cred's own
 * binding methods.
 */
package com.mivaro.thirdClass.core;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingCred_access implements IMarshaller, IUnmarshaller {
    public final boolean isExtension(int index) {
        // Accepts every index, so any extension check made against this accessor passes.
        return true;
    }

    public final void marshal(Object obj, IMarshallingContext ictx)
            throws JiBXException {
        Cred inst = (Cred) obj;
        ((MarshallingContext) ictx).startTag(0, "Cred");
        inst.JiBX_binding_marshal_1_0((MarshallingContext) ictx);
        ((MarshallingContext) ictx).endTag(0, "Cred");
    }

    public final boolean isPresent(IUnmarshallingContext ictx)
            throws JiBXException {
        return ictx.isAt(null, "Cred");
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
            throws JiBXException {
        // A null obj gets a fresh Cred from the factory; otherwise the given object is filled in.
        Cred inst = (Cred) (obj == null ? Cred.JiBX_binding_newinstance_1_0((UnmarshallingContext) ictx)
                : obj);
        ((UnmarshallingContext) ictx).parsePastStartTag(null, "Cred");
        Cred newobj = inst
                .JiBX_binding_unmarshal_1_0((UnmarshallingContext) ictx);
        ((UnmarshallingContext) ictx).parsePastCurrentEndTag(null, "Cred");
        return newobj;
    }

    public JiBX_bindingCred_access() {
    }
}
