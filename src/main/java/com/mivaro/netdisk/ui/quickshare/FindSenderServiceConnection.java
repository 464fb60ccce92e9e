/*
 * Binds the sender search screen to the server Wi-Fi service. On connect it casts the binder to
 * WifiServerBinder and stores the service in activity.serverService, which the status receiver
 * reads. Disconnect does nothing.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivaro.netdisk.core.freeshare.WifiServerBinder;

class FindSenderServiceConnection implements ServiceConnection {
    final FindSenderActivity activity;
    
    FindSenderServiceConnection(FindSenderActivity activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        WifiServerBinder binder = (WifiServerBinder) service;
        activity.serverService = binder.getService();
    }

    public void onServiceDisconnected(ComponentName name) {
    }

}
