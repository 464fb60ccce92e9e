package com.mivaro.thirdClass.core;

/**
 * JiBX marshaller/unmarshaller class.
 */
public class JiBX_bindingDevInfData_access implements org.jibx.runtime.IMarshaller, 
    org.jibx.runtime.IUnmarshaller {
    
    /**
     * Constructor.
     */
    public JiBX_bindingDevInfData_access() {
        super();
    }
    
    /* 
     * Test for specific type mapping.
     * 
     * @param index
     * @return <code>true</code> if type mapping matched
     */
    public final boolean isExtension(int index) {
        // True only for index 35 or 29; 29 is the index the Data baseMarshal check asks for, so
        // this mapping passes it.
        return (index - 35) == 0 || (index - 29) == 0;
    }

    /* 
     * Test if at start element for specific mapping.
     * 
     * @param ictx
     * @return <code>true</code> if start element for this mapping
     */
    public final boolean isPresent(org.jibx.runtime.IUnmarshallingContext ictx) throws 
        org.jibx.runtime.JiBXException {
        // The element name tested is Data, not DevInfData; any Data element passed with a null
        // namespace satisfies this check.
        return ictx.isAt(null, "Data");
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
        DevInfData inst = (DevInfData)
            (obj == null ? DevInfData.JiBX_binding_newinstance_2_0(ctx) : obj);
        
        // parse past start tag, process attributes, unmarshal children
        ctx.parsePastStartTag(null, "Data");
        // Keep the returned reference; it may differ from the instance the call was made on.
        inst = inst.JiBX_binding_unmarshal_2_0(ctx);
        
        // parse past end tag and exit
        ctx.parsePastCurrentEndTag(null, "Data");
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
        DevInfData inst = (DevInfData)obj;
        
        // Start tag, contents, end tag must stay in this order; the tag written is Data.
        ctx.startTag(0, "Data");
        inst.JiBX_binding_marshal_2_0(ctx);
        ctx.endTag(0, "Data");
        
    }
}
