/*
 * Binds the receiver search screen to the client Wi-Fi service. On connect it casts the binder to
 * WifiClientBinder and stores the service in activity.clientService, which the item click and
 * status handlers call. Disconnect is ignored.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivaro.netdisk.core.freeshare.WifiClientBinder;

class FindReceiverServiceConnection implements ServiceConnection {
    final FindReceiverActivity activity;
    
    FindReceiverServiceConnection(FindReceiverActivity activity) {
        this.activity = activity;
    }
    
    public void onServiceConnected(ComponentName name, IBinder service) {
        WifiClientBinder binder = (WifiClientBinder) service;
        activity.clientService = binder.getService();
    }

    public void onServiceDisconnected(ComponentName name) {
    }

}
