package com.mivaro.sync.vard.parser;

import java.util.Collection;

import ezvcard.VCard;

/**
 * Hands every parser event on to each of its children.
 */
public class VCardEntryGroup implements VCardEntryListener {

	private final Collection<VCardEntryListener> children;

	public VCardEntryGroup(Collection<VCardEntryListener> children) {
		this.children = children;
	}

	public Collection<VCardEntryListener> getChildren() {
		return children;
	}

	@Override
	public void onStart() {
		for (VCardEntryListener child : children) {
			child.onStart();
		}
	}

	@Override
	public void onVCard(VCard card) {
		for (VCardEntryListener child : children) {
			child.onVCard(card);
		}
	}

	@Override
	public void onEnd() {
		for (VCardEntryListener child : children) {
			child.onEnd();
		}
	}
}
