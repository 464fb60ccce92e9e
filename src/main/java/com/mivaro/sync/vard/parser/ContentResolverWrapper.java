package com.mivaro.sync.vard.parser;

import android.content.ContentResolver;

import com.mivaro.sync.vard.entry.VCardCallback;
import com.mivaro.sync.vard.entry.VCardEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves into the contacts provider, at the end of a parse, the entries that no other handler
 * saved.
 */
public class ContentResolverWrapper implements VCardCallback {

	private final ContentResolver resolver;

	private final List<VCardEntry> entries = new ArrayList<VCardEntry>();

	public ContentResolverWrapper(ContentResolver resolver) {
		this.resolver = resolver;
	}

	@Override
	public void onBegin() {
		entries.clear();
	}

	@Override
	public void onEntryCreated(VCardEntry entry) {
		entries.add(entry);
	}

	@Override
	public void onEnd() {
		for (VCardEntry entry : entries) {
			if (!entry.isSaved()) {
				entry.saveToContacts(resolver, null, false);
			}
		}
		entries.clear();
	}
}
