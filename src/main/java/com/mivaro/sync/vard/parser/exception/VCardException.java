package com.mivaro.sync.vard.parser.exception;

/**
 * A vCard could not be read.
 */
public class VCardException extends Exception {

	public VCardException(String message) {
		super(message);
	}
}
