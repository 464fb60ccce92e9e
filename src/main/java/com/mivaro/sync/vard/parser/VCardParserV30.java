package com.mivaro.sync.vard.parser;

import ezvcard.VCardVersion;

/**
 * Reads vCard 3.0 text.
 */
public class VCardParserV30 extends VCardParser {

	public VCardParserV30(int vcardType) {
		super(vcardType, VCardVersion.V3_0);
	}
}
