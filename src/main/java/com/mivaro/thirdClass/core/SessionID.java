package com.mivaro.thirdClass.core;

/**
 * Session id, written as the text of a SessionID element.
 */
public class SessionID {
	String value;

	public SessionID(String value) {
		this.value = value;
	}

	public String getSessionID() {
		return value;
	}
}
