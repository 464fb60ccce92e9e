package com.mivaro.thirdClass.core;

/**
 * JiBX marshaller/unmarshaller class.
 */
public class JiBX_bindingDevInf_access implements org.jibx.runtime.IMarshaller, 
    org.jibx.runtime.IUnmarshaller {
    
    /**
     * Constructor.
     */
    public JiBX_bindingDevInf_access() {
        super();
    }
    
    /* 
     * Test for specific type mapping.
     * 
     * @param index
     * @return <code>true</code> if type mapping matched
     */
    public final boolean isExtension(int index) {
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
        // Only DevInf in the syncml:devinf namespace matches; the same name in another namespace
        // is not present.
        return ictx.isAt("syncml:devinf", "DevInf");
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
        org.jibx.runtime.impl.UnmarshallingContext ctx = (org.jibx.runtime.impl.UnmarshallingContext)ictx;
        
        // check for having an object instance available already
        DevInf inst = (DevInf)
            (obj == null ? DevInf.JiBX_binding_newinstance_1_0(ctx) : obj);
        
        // parse past start tag, process attributes, unmarshal children
        ctx.parsePastStartTag("syncml:devinf", "DevInf");
        // Keep the returned reference; it may differ from the instance the call was made on.
        inst = inst.JiBX_binding_unmarshal_1_0(ctx);
        
        // parse past end tag and exit
        ctx.parsePastCurrentEndTag("syncml:devinf", "DevInf");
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
        DevInf inst = (DevInf)obj;
        
        // Declares namespace 4 on this element and leaves the start tag open; attributes must be
        // written before closeStartContent.
        ctx.startTagNamespaces(4, "DevInf", new int[] {4}, new String[] {"", 
            });
        ctx.closeStartContent();
        inst.JiBX_binding_marshal_1_0(ctx);
        // Must close with the same namespace index 4 that opened the element.
        ctx.endTag(4, "DevInf");
        
    }
}
