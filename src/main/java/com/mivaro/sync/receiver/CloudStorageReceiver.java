package com.mivaro.sync.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mivaro.sync.tools.GlobalTool;

public class CloudStorageReceiver extends BroadcastReceiver {
	private Handler handler;

	public CloudStorageReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the "com.mivaro.cloudstorage" action is handled. Message 66 is sent only when a
		// handler is set; otherwise the broadcast is dropped.
		if ("com.mivaro.cloudstorage".equals(intent.getAction())) {
			GlobalTool.printLog("receive the update cloud storage message");
			if (handler != null) {
				handler.sendEmptyMessage(66);
			}
		}
	}
}
