/*
 * Receives the PathItem clicked in a path gallery after later items are trimmed.
 */
package com.mivaro.netdisk.utils.view;

public interface OnPathItemSelectedListener {
	  public void onPathItemSelected(PathItem item);
	}
