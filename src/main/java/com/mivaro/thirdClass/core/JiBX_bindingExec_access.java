package com.mivaro.thirdClass.core;

/**
 * JiBX marshaller/unmarshaller class.
 */
public class JiBX_bindingExec_access implements org.jibx.runtime.IMarshaller, 
    org.jibx.runtime.IUnmarshaller {
    
    /**
     * Constructor.
     */
    public JiBX_bindingExec_access() {
        super();
    }
    
    /* 
     * Test for specific type mapping.
     * 
     * @param index
     * @return <code>true</code> if type mapping matched
     */
    public final boolean isExtension(int index) {
        // True only for index 9 or 3; every other index is rejected, so an extension check for any
        // other mapping fails here.
        return (index - 9) == 0 || (index - 3) == 0;
    }

    /* 
     * Test if at start element for specific mapping.
     * 
     * @param ictx
     * @return <code>true</code> if start element for this mapping
     */
    public final boolean isPresent(org.jibx.runtime.IUnmarshallingContext ictx) throws 
        org.jibx.runtime.JiBXException {
        // Matches the name Exec with a null namespace; unmarshal assumes this check has passed.
        return ictx.isAt(null, "Exec");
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
        Exec inst = (Exec)
            (obj == null ? Exec.JiBX_binding_newinstance_4_0(ctx) : obj);
        
        // parse past start tag, process attributes, unmarshal children
        ctx.parsePastStartTag(null, "Exec");
        // Keep the returned reference; it may differ from the instance the call was made on.
        inst = inst.JiBX_binding_unmarshal_4_0(ctx);
        
        // parse past end tag and exit
        ctx.parsePastCurrentEndTag(null, "Exec");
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
        Exec inst = (Exec)obj;
        
        // Start tag, contents, end tag must stay in this order; the contents call writes only what
        // lies inside Exec.
        ctx.startTag(0, "Exec");
        inst.JiBX_binding_marshal_4_0(ctx);
        ctx.endTag(0, "Exec");
        
    }
}
