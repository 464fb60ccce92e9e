/*
 * Reads and writes a CData as an element named Data in no namespace, leaving the body to CData's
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

public class JiBX_bindingCData_access implements IMarshaller, IUnmarshaller {
    public final boolean isExtension(int index) {
        // True only for 30 and 31; 30 is the index ComplexData's baseMarshal checks, so CData
        // objects pass that check.
        return index-31 == 0 || index-30 == 0;
    }

    public final void marshal(Object obj, IMarshallingContext ictx)
            throws JiBXException {
        CData inst = (CData) obj;
        ((MarshallingContext) ictx).startTag(0, "Data");
        inst.JiBX_binding_marshal_3_0((MarshallingContext) ictx);
        ((MarshallingContext) ictx).endTag(0, "Data");
    }

    public final boolean isPresent(IUnmarshallingContext ictx)
            throws JiBXException {
        return ictx.isAt(null, "Data");
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
            throws JiBXException {
        // A null obj gets a fresh CData from the factory; otherwise the given object is filled in.
        CData inst = (CData) (obj == null ? CData.JiBX_binding_newinstance_3_0((UnmarshallingContext) ictx)
                : obj);
        ((UnmarshallingContext) ictx).parsePastStartTag(null, "Data");
        CData newobj = inst
                .JiBX_binding_unmarshal_3_0((UnmarshallingContext) ictx);
        ((UnmarshallingContext) ictx).parsePastCurrentEndTag(null, "Data");
        return newobj;
    }

    public JiBX_bindingCData_access() {
    }
}
