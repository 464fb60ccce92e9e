package com.mivaro.sync.vard.entry;

/**
 * Told of each contact entry a parse builds, between onBegin and onEnd.
 */
public interface VCardCallback {

	public void onBegin();

	public void onEntryCreated(VCardEntry entry);

	public void onEnd();
}
