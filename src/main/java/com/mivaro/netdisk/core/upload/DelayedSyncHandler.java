/*
 * Handler that, once each delivered message has gone through normal dispatch, marks the
 * PhotoAutoSyncManager singleton as needing a scan, whatever the message contains.
 */
package com.mivaro.netdisk.core.upload;

import android.os.Handler;

class DelayedSyncHandler extends Handler {
	final PhotoChangeObserver observer;
	
	DelayedSyncHandler(PhotoChangeObserver observer) {
		this.observer = observer;
	}
	
	@Override
	public void dispatchMessage(android.os.Message msg) {
		super.dispatchMessage(msg);
		PhotoAutoSyncManager.getInstance().setNeedsScan(true);
	}
}
