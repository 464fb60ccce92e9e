/*
 * Reads and writes an Add as an element named Add in no namespace, leaving the body to Add's own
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

public class JiBX_bindingAdd_access implements IMarshaller, IUnmarshaller {
    public final boolean isExtension(int index) {
        // True only for 3 and 4; 3 is the index AbstractCommand's baseMarshal checks, so Add
        // objects pass that check.
        return index-4 == 0 || index-3 == 0;
    }

    public final void marshal(Object obj, IMarshallingContext ictx)
            throws JiBXException {
        Add inst = (Add) obj;
        ((MarshallingContext) ictx).startTag(0, "Add");
        inst.JiBX_binding_marshal_4_0((MarshallingContext) ictx);
        ((MarshallingContext) ictx).endTag(0, "Add");
    }

    public final boolean isPresent(IUnmarshallingContext ictx)
            throws JiBXException {
        return ictx.isAt(null, "Add");
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
            throws JiBXException {
        // A null obj gets a fresh Add from the factory; otherwise the given object is filled in.
        Add inst = (Add) (obj == null ? Add.JiBX_binding_newinstance_4_0((UnmarshallingContext) ictx)
                : obj);
        ((UnmarshallingContext) ictx).parsePastStartTag(null, "Add");
        Add newobj = inst
                .JiBX_binding_unmarshal_4_0((UnmarshallingContext) ictx);
        ((UnmarshallingContext) ictx).parsePastCurrentEndTag(null, "Add");
        return newobj;
    }

    public JiBX_bindingAdd_access() {
    }
}
