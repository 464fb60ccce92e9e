/*
 * Reads and writes an Alert as an element named Alert in no namespace, leaving the body to Alert's
 * own binding methods.
 */
package com.mivaro.thirdClass.core;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingAlert_access implements IMarshaller, IUnmarshaller {
    public final boolean isExtension(int index) {
        // True only for 3 and 5; 3 is the index AbstractCommand's baseMarshal checks, so Alert
        // objects pass that check.
        return index-5 == 0 || index-3 == 0;
    }

    public final void marshal(Object obj, IMarshallingContext ictx)
            throws JiBXException {
        Alert inst = (Alert) obj;
        ((MarshallingContext) ictx).startTag(0, "Alert");
        inst.JiBX_binding_marshal_3_0((MarshallingContext) ictx);
        ((MarshallingContext) ictx).endTag(0, "Alert");
    }

    public final boolean isPresent(IUnmarshallingContext ictx)
            throws JiBXException {
        return ictx.isAt(null, "Alert");
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
            throws JiBXException {
        // A null obj gets a fresh Alert from the factory; otherwise the given object is filled in.
        Alert inst = (Alert) (obj == null ? Alert.JiBX_binding_newinstance_3_0((UnmarshallingContext) ictx)
                : obj);
        ((UnmarshallingContext) ictx).parsePastStartTag(null, "Alert");
        Alert newobj = inst
                .JiBX_binding_unmarshal_3_0((UnmarshallingContext) ictx);
        ((UnmarshallingContext) ictx).parsePastCurrentEndTag(null, "Alert");
        return newobj;
    }

    public JiBX_bindingAlert_access() {
    }
}
