/*
 * Reads and writes ComplexData as an element named Data, and routes other types through the
 * context's marshaller and unmarshaller tables. baseMarshal sends an object to the marshaller for
 * its own index after checking that it extends index 30. unmarshal builds a ComplexData itself at
 * a Data element and otherwise defers to the unmarshaller at index 31.
 */
package com.mivaro.thirdClass.core;

import org.jibx.runtime.IAbstractMarshaller;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingComplexData_access implements IAbstractMarshaller,
        IMarshaller, IUnmarshaller {
    public final boolean isExtension(int index) {
        // True only for 29 and 30, so this mapping passes its own baseMarshal check at 30.
        return index-30 == 0 || index-29 == 0;
    }

    public final void baseMarshal(Object obj, IMarshallingContext ictx)
            throws JiBXException {
        IMarshaller mrsh = ictx.getMarshaller(((IMarshallable) obj)
                .JiBX_getIndex(), obj.getClass().getName());
        // An object whose marshaller does not extend index 30 is refused before anything is
        // written.
        if (!mrsh.isExtension(30)) {
            throw new JiBXException(
                    "Mapping for type "
                            + obj.getClass().getName()
                            + " must extend abstract mapping for type com.mivaro.thirdClass.core.ComplexData");
        }
        mrsh.marshal(obj, ictx);
    }

    public final void marshal(Object obj, IMarshallingContext ictx)
            throws JiBXException {
        ComplexData inst = (ComplexData) obj;
        ((MarshallingContext) ictx).startTag(0, "Data");
        inst.JiBX_binding_marshal_2_0((MarshallingContext) ictx);
        ((MarshallingContext) ictx).endTag(0, "Data");
    }

    public final boolean isPresent(IUnmarshallingContext ictx)
            throws JiBXException {
        // The delegate at index 31 is asked only when the current element is not Data, because the
        // || stops at the first true test.
        return ictx.isAt(null, "Data") || ictx.getUnmarshaller(31).isPresent(ictx);
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
            throws JiBXException {
        if (obj == null) {
            // At a Data element a plain ComplexData is always built here, so index 31 is consulted
            // only when the current element has another name.
            if (ictx.isAt(null, "Data")) {
                obj = ComplexData.JiBX_binding_newinstance_2_0((UnmarshallingContext)ictx);
            } else {
                IUnmarshaller unm = ictx.getUnmarshaller(31);
                if (!unm.isPresent(ictx)) {
                    throw new JiBXException("Element "
                            + ((UnmarshallingContext) ictx).currentNameString()
                            + " has no mapping that extends com.mivaro.thirdClass.core.ComplexData");
                }
                // The delegate handles its own element, which is why this returns before the tag
                // parsing below.
                return unm.unmarshal(null, ictx);
            }
        }
        // A supplied obj skips the checks above and is filled in between Data's start and end
        // tags.
        ComplexData inst = (ComplexData) obj;
        ((UnmarshallingContext) ictx).parsePastStartTag(null, "Data");
        Object newobj = inst
                .JiBX_binding_unmarshal_2_0((UnmarshallingContext) ictx);
        ((UnmarshallingContext) ictx).parsePastCurrentEndTag(null, "Data");
        return newobj;
    }

    public JiBX_bindingComplexData_access() {
    }
}
