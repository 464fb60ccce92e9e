package com.mivaro.sync.vard.parser;

/**
 * Where VCardReader reads contacts from.
 */
public enum VCardSourceType {
	/** The phone's contacts provider. */
	CONTACT_SOURCE
}
