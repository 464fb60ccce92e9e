package com.mivaro.sync.vard.parser.exception;

/**
 * The vCard carries another version than the parser reads; the caller tries the next parser.
 */
public class VCardVersionException extends VCardException {

	public VCardVersionException(String message) {
		super(message);
	}
}
