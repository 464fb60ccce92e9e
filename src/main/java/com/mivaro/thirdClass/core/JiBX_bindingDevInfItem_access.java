package com.mivaro.thirdClass.core;

/**
 * JiBX marshaller/unmarshaller class.
 */
public class JiBX_bindingDevInfItem_access implements org.jibx.runtime.IMarshaller, 
    org.jibx.runtime.IUnmarshaller {
    
    /**
     * Constructor.
     */
    public JiBX_bindingDevInfItem_access() {
        super();
    }
    
    /* 
     * Test for specific type mapping.
     * 
     * @param index
     * @return <code>true</code> if type mapping matched
     */
    public final boolean isExtension(int index) {
        // Accepts every index, so any extension check made against this marshaller passes.
        return true;
    }

    /* 
     * Test if at start element for specific mapping.
     * 
     * @param ictx
     * @return <code>true</code> if start element for this mapping
     */
    public final boolean isPresent(org.jibx.runtime.IUnmarshallingContext ictx) throws 
        org.jibx.runtime.JiBXException {
        // Only the name Item is tested, with a null namespace; unmarshal assumes this check has
        // passed.
        return ictx.isAt(null, "Item");
    }
    
    /* 
     * Unmarshal element data into existing object.
     * 
     * @param obj object to hold unmarshalled data
     * @param ictx unmarshalling context
     * @return unmarshalled object
     */
    public final Object unmarshal(Object obj, org.jibx.runtime.IUnmarshallingContext ictx) 
        throws org.jibx.runtime.JiBXException {
        // The cast assumes the runtime's own context class; any other IUnmarshallingContext fails
        // here with ClassCastException.
        org.jibx.runtime.impl.UnmarshallingContext ctx = (org.jibx.runtime.impl.UnmarshallingContext)ictx;
        
        // check for having an object instance available already
        DevInfItem inst = (DevInfItem)
            (obj == null ? DevInfItem.JiBX_binding_newinstance_2_0(ctx) : obj);
        
        // parse past start tag, process attributes, unmarshal children
        ctx.parsePastStartTag(null, "Item");
        // Keep the returned reference; it may differ from the instance the call was made on.
        inst = inst.JiBX_binding_unmarshal_2_0(ctx);
        
        // parse past end tag and exit
        ctx.parsePastCurrentEndTag(null, "Item");
        return inst;
    }
    
    /* 
     * Marshal object contents.
     * 
     * @param obj
     * @param ictx
     * @throws JiBXException
     */
    public final void marshal(Object obj, org.jibx.runtime.IMarshallingContext ictx) throws 
        org.jibx.runtime.JiBXException {
        org.jibx.runtime.impl.MarshallingContext ctx = (org.jibx.runtime.impl.MarshallingContext)ictx;
        DevInfItem inst = (DevInfItem)obj;
        
        // Start tag, contents, end tag must stay in this order; the contents call writes only what
        // lies inside Item.
        ctx.startTag(0, "Item");
        inst.JiBX_binding_marshal_2_0(ctx);
        ctx.endTag(0, "Item");
        
    }
}
