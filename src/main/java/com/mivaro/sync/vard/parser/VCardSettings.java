package com.mivaro.sync.vard.parser;

/**
 * Import settings. A vCard type of 0 lets the importer pick its default type.
 */
public class VCardSettings {

	private int vcardType;

	public int getVCardType() {
		return vcardType;
	}
}
