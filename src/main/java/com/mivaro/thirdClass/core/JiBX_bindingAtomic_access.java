/*
 * Reads and writes an Atomic as an element named Atomic in no namespace, leaving the body to
 * Atomic's own binding methods.
 */
package com.mivaro.thirdClass.core;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingAtomic_access implements IMarshaller, IUnmarshaller {
    public final boolean isExtension(int index) {
        // True only for 3 and 6; 3 is the index AbstractCommand's baseMarshal checks, so Atomic
        // objects pass that check.
        return index-6 == 0 || index-3 == 0;
    }

    public final void marshal(Object obj, IMarshallingContext ictx)
            throws JiBXException {
        Atomic inst = (Atomic) obj;
        ((MarshallingContext) ictx).startTag(0, "Atomic");
        inst.JiBX_binding_marshal_2_0((MarshallingContext) ictx);
        ((MarshallingContext) ictx).endTag(0, "Atomic");
    }

    public final boolean isPresent(IUnmarshallingContext ictx)
            throws JiBXException {
        return ictx.isAt(null, "Atomic");
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
            throws JiBXException {
        // A null obj gets a fresh Atomic from the factory; otherwise the given object is filled
        // in.
        Atomic inst = (Atomic) (obj == null ? Atomic.JiBX_binding_newinstance_2_0((UnmarshallingContext) ictx)
                : obj);
        ((UnmarshallingContext) ictx).parsePastStartTag(null, "Atomic");
        Atomic newobj = inst
                .JiBX_binding_unmarshal_2_0((UnmarshallingContext) ictx);
        ((UnmarshallingContext) ictx).parsePastCurrentEndTag(null, "Atomic");
        return newobj;
    }

    public JiBX_bindingAtomic_access() {
    }
}
