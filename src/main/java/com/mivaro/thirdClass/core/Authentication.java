package com.mivaro.thirdClass.core;

/**
 * Credential content carried by Cred: its Meta (format, type) and the Data text.
 */
public class Authentication {
	Meta meta;
	String data;

	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
