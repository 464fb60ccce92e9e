package com.mivaro.thirdClass.core;

/**
 * JiBX marshaller/unmarshaller class.
 */
public class JiBX_bindingData_access implements org.jibx.runtime.IAbstractMarshaller, 
    org.jibx.runtime.IMarshaller, org.jibx.runtime.IUnmarshaller {
    
    /**
     * Constructor.
     */
    public JiBX_bindingData_access() {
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
        // Unmarshaller 30 is tried before 35, so when both would match, unmarshal also picks 30.
        return ictx.getUnmarshaller(30).isPresent(ictx) || 
            ictx.getUnmarshaller(35).isPresent(ictx);
    }
    
    /* 
     * Unmarshal element or deferred element.
     * 
     * @param obj object to hold unmarshalled data (only present for deferred case)
     * @param ctx unmarshalling context
     * @return unmarshalled object
     */
    public final Object unmarshal(Object obj, org.jibx.runtime.IUnmarshallingContext ctx) throws 
        org.jibx.runtime.JiBXException {
        // A non-null obj takes the deferred path: only contents are read, and no start or end tag
        // is parsed here.
        Object inst = obj;
        
        // attempt to find unmarshaller for specific data element
        if (inst == null) {
            org.jibx.runtime.IUnmarshaller um = ctx.getUnmarshaller(30);
            if (!um.isPresent(ctx)) {
                um = ctx.getUnmarshaller(35);
                if (!um.isPresent(ctx)) {
                    // Reached only when neither unmarshaller 30 nor 35 is at the current element;
                    // the message names that element.
                    throw new org.jibx.runtime.JiBXException("Element " + 
                        ((org.jibx.runtime.impl.UnmarshallingContext)ctx).currentNameString() + 
                        " has no mapping that extends com.mivaro.thirdClass.core.Data");
                }
            }
            inst = um.unmarshal(null, ctx);
        } else {
            inst = ((Data)inst).JiBX_binding_unmarshal_1_2((org.jibx.runtime.impl.UnmarshallingContext)ctx);
        }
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
        Data inst = (Data)obj;
        
        // Writes contents only; no tag is emitted for the abstract type itself.
        inst.JiBX_binding_marshal_1_2((org.jibx.runtime.impl.MarshallingContext)ictx);
    }
    
    /* 
     * Marshal object through the mapping for its actual type.
     * 
     * @param obj
     * @param ictx
     * @throws JiBXException
     */
    public final void baseMarshal(Object obj, org.jibx.runtime.IMarshallingContext ictx) throws 
        org.jibx.runtime.JiBXException {
        org.jibx.runtime.IMarshallable inst = (org.jibx.runtime.IMarshallable)obj;
        // The marshaller is looked up from the object's own index and class name; obj must
        // implement IMarshallable or the cast above fails.
        org.jibx.runtime.IMarshaller mrs = ictx.getMarshaller(inst.JiBX_getIndex(), 
            obj.getClass().getName());
        // Only a mapping that reports index 29 as an extension is accepted; any other throws
        // instead of marshalling.
        if (!mrs.isExtension(29)) {
            throw new org.jibx.runtime.JiBXException("Mapping for type " + 
                obj.getClass().getName() + 
                " must extend abstract mapping for type com.mivaro.thirdClass.core.Data");
        }
        mrs.marshal(obj, ictx);
    }
}
