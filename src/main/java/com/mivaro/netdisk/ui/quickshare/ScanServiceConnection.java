/*
 * Stores the Wi-Fi client service on ScanReceiverActivity once binding completes.
 * ApItemClickListener and ScanReceiver call clientService and depend on this having run.
 * Disconnection leaves the field unchanged.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivaro.netdisk.core.freeshare.WifiClientBinder;

class ScanServiceConnection implements ServiceConnection {

    final ScanReceiverActivity activity;

    ScanServiceConnection(ScanReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        WifiClientBinder binder = (WifiClientBinder) service;
        activity.clientService = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
    }

}
