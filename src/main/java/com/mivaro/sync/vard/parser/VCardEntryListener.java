package com.mivaro.sync.vard.parser;

import ezvcard.VCard;

/**
 * Told by a VCardParser of the vCards it reads: onStart, one onVCard each, onEnd.
 */
public interface VCardEntryListener {

	public void onStart();

	public void onVCard(VCard card);

	public void onEnd();
}
