/*
 * On any broadcast it receives, logs a line and starts SyncService through an explicit intent that
 * carries no extras.
 */
package com.mivaro.sync.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.service.SyncService;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent broadcastIntent) {
		SyncLog.info("start syncService");
		Intent intent = new Intent();
		intent.setClass(context, SyncService.class);
		context.startService(intent);
	}

}
