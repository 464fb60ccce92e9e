package com.mivaro.thirdClass.core;

/**
 * Protocol version, e.g. "SyncML/1.2"; written as the text of a VerProto element.
 */
public class VerProto {
	String value;

	public VerProto(String value) {
		this.value = value;
	}
}
