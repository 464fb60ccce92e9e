/*
 * Connects the receiving screen to the Wi-Fi server service. On binding it stores the service on
 * the activity, shows the sender's avatar if one is set, and loads the current tasks into the
 * adapter. It then refreshes the accepted state and titles the screen with the sender's name.
 * Disconnection is ignored, so serverService keeps its last value.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivaro.netdisk.core.freeshare.WifiServerBinder;
import com.mivaro.netdisk.model.WifiAccount;

class ReceivingServiceConnection implements ServiceConnection {

    final ReceivingProcessActivity activity;

    ReceivingServiceConnection(ReceivingProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        WifiServerBinder binder = (WifiServerBinder) service;
        // The receiving listeners and broadcast receiver call serverService, so they depend on
        // this having run.
        activity.serverService = binder.getService();
        WifiAccount account = activity.serverService.getAccount();
        if (account.getAvatar() != null) {
            activity.senderPhotoView.setImageBitmap(account.getAvatar());
        }
        activity.taskAdapter.addItems(activity.serverService.getTaskList());
        activity.updateAcceptedState();
        activity.setTitle("来自" + account.getUserName());
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
    }

}
