package com.mivaro.sync.vard.parser;

import ezvcard.VCardVersion;

/**
 * Reads vCard 4.0 text.
 */
public class VCardParserV40 extends VCardParser {

	public VCardParserV40(int vcardType) {
		super(vcardType, VCardVersion.V4_0);
	}
}
