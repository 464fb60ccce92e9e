/*
 * Routes marshalling and unmarshalling for the abstract AbstractCommand mapping to concrete
 * mappings, which the context looks up by index. On output, baseMarshal finds the marshaller for
 * the object's own index and class, checks that it extends index 3, and hands the object over to
 * it. marshal writes only the body fields and no element. On input, isPresent and unmarshal probe
 * the same list of unmarshaller indexes, and the first one that recognises the current element
 * does the work. The class keeps no state of its own, so every lookup goes through the context
 * passed in.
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

public class JiBX_bindingAbstractCommand_access implements
        IAbstractMarshaller, IMarshaller, IUnmarshaller {
    /**
     * Accepts every index, so any extension check made against this accessor passes.
     */
    public final boolean isExtension(int index) {
        return true;
    }

    /**
     * Needs obj to implement IMarshallable, because its JiBX_getIndex value and the runtime class
     * name together select the concrete marshaller; an object that does not implement it fails on
     * the cast.
     */
    public final void baseMarshal(Object obj, IMarshallingContext ictx)
            throws JiBXException {
        IMarshaller mrsh = ictx.getMarshaller(((IMarshallable) obj)
                .JiBX_getIndex(), obj.getClass().getName());
        // The chosen marshaller must report index 3 as extended, which the message ties to
        // AbstractCommand; for example, the Add accessor is true for 3 and 4 and passes, while a
        // marshaller returning false stops here with nothing written.
        if (!mrsh.isExtension(3)) {
            throw new JiBXException(
                    "Mapping for type "
                            + obj.getClass().getName()
                            + " must extend abstract mapping for type com.mivaro.thirdClass.core.AbstractCommand");
        }
        // Whatever the concrete marshaller produces is the output; for Add that is the wrapping
        // Add element and its body.
        mrsh.marshal(obj, ictx);
    }

    /**
     * Writes the fields of an existing AbstractCommand into an element that is already open,
     * without adding tags; Add's accessor, for instance, starts the element before this kind of
     * body call and ends it after.
     */
    public final void marshal(Object obj, IMarshallingContext ictx)
            throws JiBXException {
        ((AbstractCommand) obj)
                .JiBX_binding_marshal_1_0((MarshallingContext) ictx);
    }

    public final boolean isPresent(IUnmarshallingContext ictx)
            throws JiBXException {
        // Indexes 4 to 11, 13 to 19 and 28 are tried in this order, stopping at the first match;
        // this list must match the chain in unmarshal, or isPresent could report an element that
        // unmarshal then rejects.
        return ictx.getUnmarshaller(4).isPresent(ictx)
                || ictx.getUnmarshaller(5).isPresent(ictx)
                || ictx.getUnmarshaller(6).isPresent(ictx)
                || ictx.getUnmarshaller(7).isPresent(ictx)
                || ictx.getUnmarshaller(8).isPresent(ictx)
                || ictx.getUnmarshaller(9).isPresent(ictx)
                || ictx.getUnmarshaller(10).isPresent(ictx)
                || ictx.getUnmarshaller(11).isPresent(ictx)
                || ictx.getUnmarshaller(13).isPresent(ictx)
                || ictx.getUnmarshaller(14).isPresent(ictx)
                || ictx.getUnmarshaller(15).isPresent(ictx)
                || ictx.getUnmarshaller(16).isPresent(ictx)
                || ictx.getUnmarshaller(17).isPresent(ictx)
                || ictx.getUnmarshaller(18).isPresent(ictx)
                || ictx.getUnmarshaller(19).isPresent(ictx)
                || ictx.getUnmarshaller(28).isPresent(ictx);
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx)
            throws JiBXException {
        // With no target object the concrete type is unknown, so the current element decides which
        // unmarshaller builds the result.
        if (obj == null) {
            // Each step moves unm to the next index only when the current one does not recognise
            // the element, so on exit unm holds the first match; at an Add element the chain stops
            // at the first index whose unmarshaller reports Add as present.
            IUnmarshaller unm = ictx.getUnmarshaller(4);
            if (!unm.isPresent(ictx)) {
                unm = ictx.getUnmarshaller(5);
                if (!unm.isPresent(ictx)) {
                    unm = ictx.getUnmarshaller(6);
                    if (!unm.isPresent(ictx)) {
                        unm = ictx.getUnmarshaller(7);
                        if (!unm.isPresent(ictx)) {
                            unm = ictx.getUnmarshaller(8);
                            if (!unm.isPresent(ictx)) {
                                unm = ictx.getUnmarshaller(9);
                                if (!unm.isPresent(ictx)) {
                                    unm = ictx.getUnmarshaller(10);
                                    if (!unm.isPresent(ictx)) {
                                        unm = ictx.getUnmarshaller(11);
                                        if (!unm.isPresent(ictx)) {
                                            unm = ictx.getUnmarshaller(13);
                                            if (!unm.isPresent(ictx)) {
                                                unm = ictx.getUnmarshaller(14);
                                                if (!unm.isPresent(ictx)) {
                                                    unm = ictx
                                                            .getUnmarshaller(15);
                                                    if (!unm.isPresent(ictx)) {
                                                        unm = ictx
                                                                .getUnmarshaller(16);
                                                        if (!unm
                                                                .isPresent(ictx)) {
                                                            unm = ictx
                                                                    .getUnmarshaller(17);
                                                            if (!unm
                                                                    .isPresent(ictx)) {
                                                                unm = ictx
                                                                        .getUnmarshaller(18);
                                                                if (!unm
                                                                        .isPresent(ictx)) {
                                                                    unm = ictx
                                                                            .getUnmarshaller(19);
                                                                    if (!unm
                                                                            .isPresent(ictx)) {
                                                                        unm = ictx
                                                                                .getUnmarshaller(28);
                                                                        if (!unm
                                                                                .isPresent(ictx)) {
                                                                            // Reached only when all sixteen candidates fail; the
                                                                            // message carries the current element name so the
                                                                            // unmapped element can be found.
                                                                            throw new JiBXException(
                                                                                    "Element "
                                                                                            + ((UnmarshallingContext) ictx)
                                                                                                    .currentNameString()
                                                                                            + " has no mapping that extends com.mivaro.thirdClass.core.AbstractCommand");
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Passing null makes the chosen unmarshaller create the instance, as Add's accessor
            // does through its newinstance factory.
            return unm.unmarshal(null, ictx);
        } else {
            // An existing object is filled in at the current position, with no tag handling here;
            // the returned value, not obj, is the result.
            return ((AbstractCommand) obj)
                    .JiBX_binding_unmarshal_1_0((UnmarshallingContext) ictx);
        }
    }

    public JiBX_bindingAbstractCommand_access() {
    }
}
