/*
 * Restarts the client Wi-Fi service in two steps, driven by messages. Message 0, sent by the
 * status receiver when the server is busy, unbinds and stops the service and then posts message 1.
 * Message 1 clears the connecting flag, registers the receivers again, starts the service and
 * rebinds it.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mivaro.netdisk.core.freeshare.WifiApClientService;

class FindReceiverHandler extends Handler {
    final FindReceiverActivity activity;
    
    FindReceiverHandler(FindReceiverActivity activity) {
        this.activity = activity;
    }
    
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.unbindService(activity.connection);
            Intent intent = new Intent(activity, WifiApClientService.class);
            activity.stopService(intent);
            this.sendEmptyMessage(1);
        } else if (msg.what == 1) {
            activity.isConnecting = false;
            activity.registerReceivers();
            Intent service = new Intent(activity, WifiApClientService.class);
            activity.startService(service);
            activity.bindClientService();
        }
    }
}
