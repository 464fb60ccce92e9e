package com.mivaro.sync.vard.parser.exception;

/**
 * No parser reads the vCard's version.
 */
public class VCardUnsupportedException extends VCardException {

	public VCardUnsupportedException(String message) {
		super(message);
	}
}
