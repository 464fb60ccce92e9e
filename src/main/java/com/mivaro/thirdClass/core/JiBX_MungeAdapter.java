package com.mivaro.thirdClass.core;

import java.util.ArrayList;

import org.jibx.runtime.IAbstractMarshaller;
import org.jibx.runtime.JiBXException;

/**
 * Static JiBX helpers that marshal and unmarshal the list members of the binding.
 */
public abstract class JiBX_MungeAdapter
{
    /**
     * Generated marshalling method for a list of Item elements using the hidden-data binding.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_bindingHiddenData_marshal_1_33(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        // size is read once before the loop, so the number of elements written is the count at
        // entry. A null list throws NullPointerException here, before anything is pushed on the
        // context.
        int size = obj.size();
        // The list stays the current object on the context while its elements are written. There
        // is no finally block, so the matching popObject runs only when every element has been
        // written without an exception.
        ctx.pushObject(obj);
        // The test index + 1 - size < 0 is index + 1 < size written as a subtraction. With size 3
        // the pre-incremented index takes 0, 1 and 2, and an empty list writes nothing. Since
        // index + 1 never exceeds size, the subtraction cannot overflow.
        while (index + 1 - size < 0) {
            // Every entry must be an Item; any other type fails with ClassCastException before its
            // tag is started.
            Item item = (Item)obj.get(++index);
                // The Item tag is written here rather than by the Item, because the hidden-data
                // method writes only the element's content. Namespace index 0 is the no-namespace
                // entry, matching the null namespace used when reading.
                ctx.startTag(0, "Item");
                item.JiBX_bindingHiddenData_marshal_1_0(ctx);
                // Must close the same name started above, so that each element read back by
                // JiBX_bindingHiddenData_unmarshal_1_33 ends where it expects.
                ctx.endTag(0, "Item");
            }
        // Balances the pushObject above; every marshal method in this class keeps this push and
        // pop pairing around its loop.
        ctx.popObject();
        }
    
    /**
     * Generated unmarshalling factory method for java.util.ArrayList.
     * 
     * @param ctx unmarshalling context
     * @return new instance for unmarshalling
     */
    public static ArrayList JiBX_binding_newinstance_1_0(
        org.jibx.runtime.impl.UnmarshallingContext ctx) {
        // The context is not used; the result is always a new empty list that the unmarshal
        // methods then append to.
        return new ArrayList();
    }
    
    /**
     * Generated unmarshalling method for a list of AbstractCommand elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_0(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        // isPresent only inspects the current position without consuming it, so the loop ends at
        // the first element the unmarshaller at index 3 does not accept. When no such element is
        // present, obj is returned unchanged.
        while (ctx.getUnmarshaller(3).isPresent(ctx)) {
                // Passing null lets the unmarshaller create each AbstractCommand itself. Elements
                // are appended after whatever obj already holds, because the list is never
                // cleared.
                obj.add((AbstractCommand)ctx.getUnmarshaller(3).unmarshal(null, ctx));
            }
        ctx.popObject();
        // The same list that was passed in is returned, not a copy.
        return obj;
        
    }
    
    /**
     * Generated unmarshalling method for a list of Item elements using the hidden-data binding.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_bindingHiddenData_unmarshal_1_33(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        // isAt checks the current start tag for Item without consuming it. The loop stops at the
        // first other element or end tag, so only a consecutive run of Item elements lands in this
        // list.
        while (ctx.isAt(null, "Item")) {
                // The start tag has to be consumed here and the end tag after the call below,
                // because the hidden-data method reads only what lies between the Item tags.
                ctx.parsePastStartTag(null, "Item");
                // A new Item is made for each element through its factory and then filled from the
                // content, so no instance is shared between list entries.
                Item item = Item.JiBX_binding_newinstance_1_0(ctx).JiBX_bindingHiddenData_unmarshal_1_0(ctx);
                // Expects the parser to be at the closing Item tag once the content has been read.
                ctx.parsePastCurrentEndTag(null, "Item");
                // The Item is added only after its end tag has been passed, so an element that
                // fails to parse never reaches the list.
                obj.add(item);
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of AbstractCommand elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_1(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            // Elements are only required to be AbstractCommand, so any subclass instance is
            // accepted by the cast. The marshaller at index 3 is looked up by the AbstractCommand
            // class name and cast to IAbstractMarshaller so that baseMarshal can be called. The
            // same index 3 is read back by JiBX_binding_unmarshal_1_0, so the two must change
            // together.
            AbstractCommand item = (AbstractCommand)obj.get(++index);
                ((IAbstractMarshaller)ctx.getMarshaller(3, "com.mivaro.thirdClass.core.AbstractCommand")).
                    baseMarshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated marshalling method for a list of MapItem elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_3(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            MapItem item = (MapItem)obj.get(++index);
                // Index 12 and the MapItem class name select the mapping.
                // JiBX_binding_unmarshal_1_3 reads with the same index, and the two must change
                // together.
                ctx.getMarshaller(12, "com.mivaro.thirdClass.core.MapItem").marshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of MapItem elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_3(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        // The loop ends at the first element the unmarshaller at index 12 does not accept; entries
        // are appended to any already in obj.
        while (ctx.getUnmarshaller(12).isPresent(ctx)) {
                obj.add((MapItem)ctx.getUnmarshaller(12).unmarshal(null, ctx));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of Item elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_2(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            Item item = (Item)obj.get(++index);
                // Items here go through the registered mapping at index 33. This differs from
                // JiBX_bindingHiddenData_marshal_1_33, which writes each Item tag itself and calls
                // the hidden-data method. JiBX_binding_unmarshal_1_2 reads with the same index.
                ctx.getMarshaller(33, "com.mivaro.thirdClass.core.Item").marshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of Item elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_2(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        // Reads only a consecutive run of elements the unmarshaller at index 33 accepts, appending
        // each to obj in document order.
        while (ctx.getUnmarshaller(33).isPresent(ctx)) {
                obj.add((Item)ctx.getUnmarshaller(33).unmarshal(null, ctx));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of DevInfItem elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_4(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            DevInfItem item = (DevInfItem)obj.get(++index);
                // Index 34 is shared with JiBX_binding_unmarshal_1_4; a DevInfItem list written
                // here is read back only through that index.
                ctx.getMarshaller(34, "com.mivaro.thirdClass.core.DevInfItem").marshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of DevInfItem elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_4(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        while (ctx.getUnmarshaller(34).isPresent(ctx)) {
                obj.add((DevInfItem)ctx.getUnmarshaller(34).unmarshal(null, ctx));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of TargetRef elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_7(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            TargetRef item = (TargetRef)obj.get(++index);
                // Index 21 is shared with JiBX_binding_unmarshal_1_5, despite the different method
                // suffix.
                ctx.getMarshaller(21, "com.mivaro.thirdClass.core.TargetRef").marshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of TargetRef elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_5(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        // Reads consecutive elements accepted at index 21 and appends them as TargetRef.
        while (ctx.getUnmarshaller(21).isPresent(ctx)) {
                obj.add((TargetRef)ctx.getUnmarshaller(21).unmarshal(null, ctx));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of SourceRef elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_8(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            SourceRef item = (SourceRef)obj.get(++index);
                // Index 22 is shared with JiBX_binding_unmarshal_1_6, despite the different method
                // suffix.
                ctx.getMarshaller(22, "com.mivaro.thirdClass.core.SourceRef").marshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of SourceRef elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_6(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        while (ctx.getUnmarshaller(22).isPresent(ctx)) {
                obj.add((SourceRef)ctx.getUnmarshaller(22).unmarshal(null, ctx));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of Source elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_9(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            Source item = (Source)obj.get(++index);
                // Index 25 is shared with JiBX_binding_unmarshal_1_9.
                ctx.getMarshaller(25, "com.mivaro.thirdClass.core.Source").marshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of Source elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_9(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        while (ctx.getUnmarshaller(25).isPresent(ctx)) {
                obj.add((Source)ctx.getUnmarshaller(25).unmarshal(null, ctx));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of Property elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_10(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            Property item = (Property)obj.get(++index);
                // Index 39 is shared with JiBX_binding_unmarshal_1_10.
                ctx.getMarshaller(39, "com.mivaro.thirdClass.core.Property").marshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of Property elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_10(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        while (ctx.getUnmarshaller(39).isPresent(ctx)) {
                obj.add((Property)ctx.getUnmarshaller(39).unmarshal(null, ctx));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of DataStore elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_13(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            DataStore item = (DataStore)obj.get(++index);
                // Index 40 is shared with JiBX_binding_unmarshal_1_11, despite the different
                // method suffix.
                ctx.getMarshaller(40, "com.mivaro.thirdClass.core.DataStore").marshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of DataStore elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_11(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        while (ctx.getUnmarshaller(40).isPresent(ctx)) {
                obj.add((DataStore)ctx.getUnmarshaller(40).unmarshal(null, ctx));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of CTCapV1 elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_14(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            CTCapV1 item = (CTCapV1)obj.get(++index);
                // Index 38 is shared with JiBX_binding_unmarshal_1_12, despite the different
                // method suffix.
                ctx.getMarshaller(38, "com.mivaro.thirdClass.core.CTCapV1").marshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of CTCapV1 elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_12(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        while (ctx.getUnmarshaller(38).isPresent(ctx)) {
                obj.add((CTCapV1)ctx.getUnmarshaller(38).unmarshal(null, ctx));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of Ext elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_15(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            Ext item = (Ext)obj.get(++index);
                // Index 43 is shared with JiBX_binding_unmarshal_1_13, despite the different
                // method suffix.
                ctx.getMarshaller(43, "com.mivaro.thirdClass.core.Ext").marshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of Ext elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_13(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        while (ctx.getUnmarshaller(43).isPresent(ctx)) {
                obj.add((Ext)ctx.getUnmarshaller(43).unmarshal(null, ctx));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of ValEnum text elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_17(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
                // Each entry must be a String. It becomes the text of a ValEnum element with no
                // namespace, and any other type fails with ClassCastException.
                ctx.element(0, "ValEnum", (String)obj.get(++index));
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of ValEnum text elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_16(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        while (ctx.isAt(null, "ValEnum")) {
                // parseElementText consumes the whole ValEnum element and yields its text, so the
                // list fills with Strings in document order until a non-ValEnum element is
                // reached.
                obj.add(ctx.parseElementText(null, "ValEnum"));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of PropParam elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_18(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            PropParam item = (PropParam)obj.get(++index);
                // The PropParam tag is written around the element's own content method, and
                // JiBX_binding_unmarshal_1_17 consumes the same tags around it.
                ctx.startTag(0, "PropParam");
                item.JiBX_binding_marshal_1_0(ctx);
                ctx.endTag(0, "PropParam");
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of PropParam elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_17(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        // Only consecutive PropParam elements are read; each is created new, filled, and added
        // after its end tag.
        while (ctx.isAt(null, "PropParam")) {
                ctx.parsePastStartTag(null, "PropParam");
                PropParam param = PropParam.JiBX_binding_newinstance_1_0(ctx).JiBX_binding_unmarshal_1_0(ctx);
                ctx.parsePastCurrentEndTag(null, "PropParam");
                obj.add(param);
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of Rx elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_23(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            CTInfo item = (CTInfo)obj.get(++index);
                // CTInfo is written inside Rx here, inside Tx in JiBX_binding_marshal_1_24 and
                // inside Filter-Rx in JiBX_binding_marshal_1_27. The wrapper name is the only
                // thing that tells these lists apart when reading back.
                ctx.startTag(0, "Rx");
                item.JiBX_binding_marshal_1_0(ctx);
                ctx.endTag(0, "Rx");
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of Rx elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_18(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        // Only a consecutive run of Rx elements is read. A Tx or any other element ends the loop
        // even if more Rx elements follow it.
        while (ctx.isAt(null, "Rx")) {
                // The Rx start tag is consumed before CTInfo reads its content, and the end tag
                // after, because the CTInfo method handles only the content between them.
                ctx.parsePastStartTag(null, "Rx");
                CTInfo info = CTInfo.JiBX_binding_newinstance_1_0(ctx).JiBX_binding_unmarshal_1_0(ctx);
                ctx.parsePastCurrentEndTag(null, "Rx");
                // Appended after the end tag, so a failing element is never added.
                obj.add(info);
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of Tx elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_24(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            CTInfo item = (CTInfo)obj.get(++index);
                ctx.startTag(0, "Tx");
                item.JiBX_binding_marshal_1_0(ctx);
                ctx.endTag(0, "Tx");
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of Tx elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_19(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        // Same rule as the Rx list: the loop stops at the first element that is not Tx.
        while (ctx.isAt(null, "Tx")) {
                ctx.parsePastStartTag(null, "Tx");
                CTInfo info = CTInfo.JiBX_binding_newinstance_1_0(ctx).JiBX_binding_unmarshal_1_0(ctx);
                ctx.parsePastCurrentEndTag(null, "Tx");
                obj.add(info);
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of CTCap elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_25(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            CTCap item = (CTCap)obj.get(++index);
                // Index 37 is shared with JiBX_binding_unmarshal_1_20, despite the different
                // method suffix.
                ctx.getMarshaller(37, "com.mivaro.thirdClass.core.CTCap").marshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of CTCap elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_20(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        while (ctx.getUnmarshaller(37).isPresent(ctx)) {
                obj.add((CTCap)ctx.getUnmarshaller(37).unmarshal(null, ctx));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of SyncType elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_26(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            SyncType item = (SyncType)obj.get(++index);
                // Index 42 is shared with JiBX_binding_unmarshal_1_21, despite the different
                // method suffix.
                ctx.getMarshaller(42, "com.mivaro.thirdClass.core.SyncType").marshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of SyncType elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_21(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        while (ctx.getUnmarshaller(42).isPresent(ctx)) {
                obj.add((SyncType)ctx.getUnmarshaller(42).unmarshal(null, ctx));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of Filter-Rx elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_27(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            CTInfo item = (CTInfo)obj.get(++index);
                ctx.startTag(0, "Filter-Rx");
                item.JiBX_binding_marshal_1_0(ctx);
                ctx.endTag(0, "Filter-Rx");
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of Filter-Rx elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_22(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        // Same rule as the Rx list: the loop stops at the first element that is not Filter-Rx.
        while (ctx.isAt(null, "Filter-Rx")) {
                ctx.parsePastStartTag(null, "Filter-Rx");
                CTInfo info = CTInfo.JiBX_binding_newinstance_1_0(ctx).JiBX_binding_unmarshal_1_0(ctx);
                ctx.parsePastCurrentEndTag(null, "Filter-Rx");
                obj.add(info);
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of FilterCap elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_28(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            FilterCap item = (FilterCap)obj.get(++index);
                // Index 41 is shared with JiBX_binding_unmarshal_1_23, despite the different
                // method suffix.
                ctx.getMarshaller(41, "com.mivaro.thirdClass.core.FilterCap").marshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of FilterCap elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_23(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        while (ctx.getUnmarshaller(41).isPresent(ctx)) {
                obj.add((FilterCap)ctx.getUnmarshaller(41).unmarshal(null, ctx));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of FilterKeyword text elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_29(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
                // Each entry must be a String written as the text of a FilterKeyword element.
                ctx.element(0, "FilterKeyword", (String)obj.get(++index));
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of FilterKeyword text elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_28(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        while (ctx.isAt(null, "FilterKeyword")) {
                // Reads the text of each consecutive FilterKeyword element, appending it to obj.
                obj.add(ctx.parseElementText(null, "FilterKeyword"));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of PropName text elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_30(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
                // Each entry must be a String written as the text of a PropName element.
                ctx.element(0, "PropName", (String)obj.get(++index));
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of PropName text elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_29(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        while (ctx.isAt(null, "PropName")) {
                // Reads the text of each consecutive PropName element, appending it to obj.
                obj.add(ctx.parseElementText(null, "PropName"));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of XVal text elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_31(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
                // Each entry must be a String written as the text of an XVal element.
                ctx.element(0, "XVal", (String)obj.get(++index));
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of XVal text elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_30(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        while (ctx.isAt(null, "XVal")) {
                // Reads the text of each consecutive XVal element, appending it to obj.
                obj.add(ctx.parseElementText(null, "XVal"));
            }
        ctx.popObject();
        return obj;
        
    }
    
    /**
     * Generated marshalling method for a list of EMI elements.
     * 
     * @param obj object to be marshalled
     * @param ctx marshalling context
     * @throws JiBXException on marshalling error
     */
    public static void JiBX_binding_marshal_1_32(ArrayList obj,
        org.jibx.runtime.impl.MarshallingContext ctx)
        throws JiBXException {
        
        // Marshal element of object as named member of collection.
        int index = -1;
        int size = obj.size();
        ctx.pushObject(obj);
        while (index + 1 - size < 0) {
            EMI item = (EMI)obj.get(++index);
                // Index 47 is shared with JiBX_binding_unmarshal_1_31, despite the different
                // method suffix.
                ctx.getMarshaller(47, "com.mivaro.thirdClass.core.EMI").marshal(item, ctx);
            }
        ctx.popObject();
        
    }
    
    /**
     * Generated unmarshalling method for a list of EMI elements.
     * 
     * @param obj existing object for unmarshalling
     * @param ctx unmarshalling context
     * @return unmarshalled object
     * @throws JiBXException on unmarshalling error
     */
    public static ArrayList JiBX_binding_unmarshal_1_31(ArrayList obj,
        org.jibx.runtime.impl.UnmarshallingContext ctx)
        throws JiBXException {
        
        // Unmarshal element of object as named member of collection.
        ctx.pushTrackedObject(obj);
        // Reads consecutive elements accepted at index 47 and appends them as EMI; with none
        // present, obj is returned unchanged.
        while (ctx.getUnmarshaller(47).isPresent(ctx)) {
                obj.add((EMI)ctx.getUnmarshaller(47).unmarshal(null, ctx));
            }
        ctx.popObject();
        return obj;
        
    }
    
}
