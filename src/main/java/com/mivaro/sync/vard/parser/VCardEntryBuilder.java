package com.mivaro.sync.vard.parser;

import android.accounts.Account;

import com.mivaro.sync.vard.entry.VCardCallback;
import com.mivaro.sync.vard.entry.VCardEntry;

import java.util.ArrayList;
import java.util.List;

import ezvcard.VCard;

/**
 * Builds a VCardEntry for the given account from each parsed vCard and hands it to the entry
 * handlers, in the order they were added.
 */
public class VCardEntryBuilder implements VCardEntryListener {

	/** Type and charset the vCards were read with. */
	private final int vcardType;
	private final String charset;
	private final Account account;
	private final List<VCardCallback> handlers = new ArrayList<VCardCallback>();

	/** The entry being handed out; dropped by clear(). */
	private VCardEntry currentEntry;

	public VCardEntryBuilder(int vcardType, Account account, String charset) {
		this.vcardType = vcardType;
		this.account = account;
		this.charset = charset;
	}

	public void addEntryHandler(VCardCallback handler) {
		handlers.add(handler);
	}

	/** Drops what a rejected parse left, before the next parser reads the same text. */
	public void clear() {
		currentEntry = null;
	}

	@Override
	public void onStart() {
		for (VCardCallback handler : handlers) {
			handler.onBegin();
		}
	}

	@Override
	public void onVCard(VCard card) {
		currentEntry = new VCardEntry(card, account);
		for (VCardCallback handler : handlers) {
			handler.onEntryCreated(currentEntry);
		}
		currentEntry = null;
	}

	@Override
	public void onEnd() {
		for (VCardCallback handler : handlers) {
			handler.onEnd();
		}
	}
}
