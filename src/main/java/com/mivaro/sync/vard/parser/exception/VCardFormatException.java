package com.mivaro.sync.vard.parser.exception;

/**
 * The text is not a well formed vCard.
 */
public class VCardFormatException extends VCardException {

	public VCardFormatException(String message) {
		super(message);
	}
}
