/*
 * Provides a CTCapV1Handler, built with null, 0 and "CTCap", to serve as both marshaller and
 * unmarshaller.
 */
package com.mivaro.thirdClass.core;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IUnmarshaller;

public class JiBX_bindingCTCapV1Handler_38 extends CTCapV1Handler implements
        IMarshaller, IUnmarshaller {
    public JiBX_bindingCTCapV1Handler_38() {
        super(null, 0, "CTCap");
    }
}
