/*
 * Reads and writes a Copy as an element named Copy in no namespace, leaving the body to Copy's own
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

public class JiBX_bindingCopy_access implements IMarshaller, IUnmarshaller {
    public final boolean isExtension(int index) {
        // True only for 3 and 7; 3 is the index AbstractCommand's baseMarshal checks, so Copy
        // objects pass that check.
        return index-7 == 0 || index-3 == 0;
    }

    public final void marshal(Object obj, IMarshallingContext ictx)
            throws JiBXException {
        Copy inst = (Copy) obj;
        ((MarshallingContext) ictx).startTag(0, "Copy");
        inst.JiBX_binding_marshal_4_0((MarshallingContext) ictx);
        ((MarshallingContext) ictx).endTag(0, "Copy");
    }

    public final boolean isPresent(IUnmarshallingContext ictx)
            throws JiBXException {
        return ictx.isAt(null, "Copy");
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
            throws JiBXException {
        // A null obj gets a fresh Copy from the factory; otherwise the given object is filled in.
        Copy inst = (Copy) (obj == null ? Copy.JiBX_binding_newinstance_4_0((UnmarshallingContext) ictx)
                : obj);
        ((UnmarshallingContext) ictx).parsePastStartTag(null, "Copy");
        Copy newobj = inst
                .JiBX_binding_unmarshal_4_0((UnmarshallingContext) ictx);
        ((UnmarshallingContext) ictx).parsePastCurrentEndTag(null, "Copy");
        return newobj;
    }

    public JiBX_bindingCopy_access() {
    }
}
