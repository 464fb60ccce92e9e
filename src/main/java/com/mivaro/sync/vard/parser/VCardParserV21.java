package com.mivaro.sync.vard.parser;

import ezvcard.VCardVersion;

/**
 * Reads vCard 2.1 text.
 */
public class VCardParserV21 extends VCardParser {

	public VCardParserV21(int vcardType) {
		super(vcardType, VCardVersion.V2_1);
	}
}
