package com.mivaro.thirdClass.core;

/**
 * DTD version, e.g. "1.2"; written as the text of a VerDTD element.
 */
public class VerDTD {
	String value;

	public VerDTD(String value) {
		this.value = value;
	}
}
