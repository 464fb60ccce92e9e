/*
 * Converts between SyncML XML text and the SyncML object tree, using the JiBX binding named
 * "binding" for the SyncML class. Parsing wraps JiBX errors in a plain Exception, and writing
 * produces bytes in an encoding the caller chooses.
 */
package com.mivaro.sync.tools;

import com.mivaro.thirdClass.core.SyncML;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;

import org.jibx.runtime.BindingDirectory;
import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;

public class JibxTool {
	/**
	 * Parses the whole string as one XML document. A JiBXException, from a missing binding or
	 * unparsable input, is rethrown wrapped in Exception with the cause kept.
	 */
	public static SyncML convert(String input) throws Exception {
		StringReader reader;
		SyncML root = null;

		try {
			reader = new StringReader(input);

			IBindingFactory factory;
			factory = BindingDirectory.getFactory("binding", SyncML.class);
			IUnmarshallingContext context = factory
					.createUnmarshallingContext();
			root = (SyncML) context.unmarshalDocument(reader);
		} catch (JiBXException e) {
			throw new Exception(e);
		}

		return root;
	}

	/**
	 * Marshals into memory with zero indent characters per nesting level. The output is then
	 * decoded and re-encoded in the same encoding before it is returned.
	 */
	public static byte[] convert(SyncML root, String encoding)
			throws IOException, JiBXException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		IBindingFactory factory;

		factory = BindingDirectory.getFactory("binding", SyncML.class);

		IMarshallingContext mctx = factory.createMarshallingContext();
		mctx.setIndent(0);

		mctx.marshalDocument(root, encoding, null, bos);

		return bos.toString(encoding).getBytes(encoding);
	}
}
