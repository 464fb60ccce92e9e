/*
 * Content observer that posts an empty message to a DelayedSyncHandler 3 seconds after each change
 * notification, so the sync manager is flagged for a rescan after the delay.
 */
package com.mivaro.netdisk.core.upload;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

public class PhotoChangeObserver extends ContentObserver {
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs the observer.
	 */
	Handler handler = new DelayedSyncHandler(this);

	public PhotoChangeObserver(Context context, Handler handler) {
		super(handler);
	}

	@Override
    public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Message m = new Message();
		handler.sendMessageDelayed(m, 3000);
    }

}
