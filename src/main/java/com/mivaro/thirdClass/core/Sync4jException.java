package com.mivaro.thirdClass.core;

/**
 * Base exception of the SyncML model.
 */
public class Sync4jException extends Exception {
	public Sync4jException(String message) {
		super(message);
	}

	public Sync4jException(String message, Throwable cause) {
		super(message, cause);
	}
}
