/*
 * Holds a Put command, which is an itemized command with an optional language string, and converts
 * it to and from XML through the JiBX runtime. The marshal and unmarshal methods pass the object
 * to the JiBX handler stored under index 14, the same index that JiBX_getIndex reports. The
 * JiBX_binding methods write and read the child elements: the inherited CmdID/NoResp group, then
 * Lang, Cred, Meta and the item list. Reading accepts these children in any order, each at most
 * once, and stops at the first element it does not recognize.
 */
package com.mivaro.thirdClass.core;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class Put extends ItemizedCommand implements Serializable, IMarshallable, IUnmarshallable {
    /**
     * getName returns this value for every instance.
     */
    public static String COMMAND_NAME = "Put";

    private String lang;

    /**
     * JiBX_binding_newinstance_3_0 uses this constructor to create an empty Put, which
     * unmarshalling then fills in.
     */
    protected Put() {}

    public Put(final CmdID commandId,
               final boolean noResponse,
               final String lang,
               final Cred cred,
               final Meta meta,
               final Item[] items) {

        super(commandId, meta, items);
        setCred(cred);
        // A false flag is stored as null rather than Boolean.FALSE, so the field holds a value
        // only when a response is suppressed.
        noResp = noResponse ? new Boolean(noResponse) : null;
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return COMMAND_NAME;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void marshal(IMarshallingContext context) throws JiBXException {
        // The class name passed with the index lets the context find the marshaller registered for
        // Put.
        context.getMarshaller(14, "com.mivaro.thirdClass.core.Put").marshal(this, context);
    }

    public void unmarshal(final IUnmarshallingContext ctx) throws JiBXException {
        ctx.getUnmarshaller(14).unmarshal(this, ctx);
    }

    /**
     * Lists the binding factory class names that the JiBX runtime links to this class, separated
     * and bracketed by '|'.
     */
    public final static String JiBX_bindingList =
            "|com.mivaro.thirdClass.core.JiBX_bindingFactory" +
            "|com.mivaro.thirdClass.core.JiBX_bindingHiddenDataFactory" +
            "|";

    public int JiBX_getIndex() {
        return 14;
    }

    /**
     * Writes the children in a fixed order: inherited group, Lang, Cred, Meta, items. Any field
     * that is null is left out. The pushObject and popObject calls mark this object as current
     * while its children are written.
     */
    public final void JiBX_binding_marshal_3_0(MarshallingContext ictx)
            throws JiBXException {
        ictx.pushObject(this);
        JiBX_binding_marshal_1_1(ictx);
        if (lang != null) {
            ictx.element(0, "Lang", lang);
        }
        if (this.credential != null) {
            Cred item1 = this.credential;
            ictx.getMarshaller(44, "com.mivaro.thirdClass.core.Cred").marshal(item1, ictx);
        }
        if (this.meta != null) {
            Meta item2 = this.meta;
            ictx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(item2, ictx);
        }
        if (this.items != null) {
            JiBX_MungeAdapter.JiBX_binding_marshal_1_4(this.items, ictx);
        }
        ictx.popObject();
    }

    public static Put
    JiBX_binding_newinstance_3_0(final UnmarshallingContext ictx) {
        return new Put();
    }

    public final Put JiBX_binding_unmarshal_3_0(final UnmarshallingContext ictx)
            throws JiBXException {
        ictx.pushTrackedObject(this);
        // There is one flag per child group: the inherited group, Lang, Cred, Meta and items.
        // Seeing a group a second time throws a name exception instead of overwriting the earlier
        // value.
        boolean[] flags = new boolean[5];
        while (true) {
            // These temporaries are reset on every pass, so a value read on one pass cannot carry
            // over to the next.
            Cred mk11 = null;
            Meta mk12 = null;
            ArrayList mk13 = null;
            // CmdID and NoResp start the inherited group, which is read in one step by
            // JiBX_binding_unmarshal_1_1.
            if (ictx.isAt(null, "CmdID") ||
                    ictx.isAt(null, "NoResp")) {
                if (flags[0]) {
                    ictx.throwNameException(
                            "Duplicate element ", null,
                            "(unknown name, position 0" +
                            " in binding structure)");
                }
                flags[0] = true;
                JiBX_binding_unmarshal_1_1(ictx);
                continue;
            } else if (ictx.isAt(null, "Lang")) {
                if (flags[1]) {
                    ictx.throwNameException(
                            "Duplicate element ", null, "Lang");
                }
                flags[1] = true;
                // The element's text becomes lang directly, and parsing moves past the element.
                lang = ictx.parseElementText(
                        null, "Lang");
                continue;
            } else if (ictx.getUnmarshaller(44).isPresent(ictx)) {
                if (flags[2]) {
                    ictx.throwNameException(
                            "Duplicate element ", null,
                            "(unknown name, position 2" +
                            " in binding structure)");
                }
                flags[2] = true;
                if (!ictx.getUnmarshaller(
                        44).isPresent(ictx)) {
                    mk11 = null;
                } else {
                    mk11 = this.credential;
                    mk11 = (Cred)ictx.getUnmarshaller(
                            44)
                            .unmarshal(mk11,ictx);
                }
                this.credential = mk11;
                continue;
            } else if (ictx.getUnmarshaller(46).isPresent(ictx)) {
                if (flags[3]) {
                    ictx.throwNameException(
                            "Duplicate element ", null,
                            "(unknown name, position 3" +
                            " in binding structure)");
                }
                flags[3] = true;
                if (!ictx.getUnmarshaller(
                        46).isPresent(ictx)) {
                    mk12 = null;
                } else {
                    mk12 = this.meta;
                    mk12 = (Meta)ictx.getUnmarshaller(
                            46)
                            .unmarshal(mk12,ictx);
                }
                this.meta = mk12;
                continue;
            } else if (ictx.getUnmarshaller(34).isPresent(ictx)) {
                if (flags[4]) {
                    ictx.throwNameException(
                            "Duplicate element ", null,
                            "(unknown name, position 4" +
                            " in binding structure)");
                }
                flags[4] = true;
                if (!ictx.getUnmarshaller(
                        34).isPresent(ictx)) {
                    mk13 = null;
                } else {
                    mk13 = this.items;
                    if (mk13 == null) {
                        mk13 = JiBX_MungeAdapter.JiBX_binding_newinstance_1_0(ictx);
                    }
                    mk13 = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_4(mk13,ictx);
                }
                this.items = mk13;
                continue;
            } else {
                // An unrecognized element ends the loop without being consumed and is left for the
                // caller to read.
                break;
            }
        }
        // This matches the pushTrackedObject call made on entry, so the context's object stack
        // stays balanced.
        ictx.popObject();
        return this;
    }
}
