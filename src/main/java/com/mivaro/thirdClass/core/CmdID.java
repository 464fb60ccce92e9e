package com.mivaro.thirdClass.core;

/**
 * Command id, written as the text of a CmdID element.
 */
public class CmdID {
	String value;

	public CmdID(String value) {
		this.value = value;
	}

	public CmdID(int value) {
		this.value = String.valueOf(value);
	}
}
