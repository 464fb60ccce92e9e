/*
 * Connects the sending screen to the Wi-Fi client service. On binding it stores the service as
 * wifiService, shows the recipient's avatar in the progress view when present, and appends the
 * service's task list to the adapter and redraws it. It then titles the screen with the
 * recipient's name and refreshes progress. Disconnection is ignored, so wifiService keeps its last
 * reference.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivaro.netdisk.core.freeshare.WifiClientBinder;
import com.mivaro.netdisk.model.WifiAccount;

class SendingServiceConnection implements ServiceConnection {

    final SendingProcessActivity activity;

    SendingServiceConnection(SendingProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        WifiClientBinder binder = (WifiClientBinder) service;
        activity.wifiService = binder.getService();
        WifiAccount account = activity.wifiService.getAccount();
        if (account.getAvatar() != null) {
            activity.progressView.setImageBitmap(account.getAvatar());
        }
        activity.adapter.addItems(activity.wifiService.getTaskList());
        activity.adapter.notifyDataSetChanged();
        activity.setTitle("发送给" + account.getUserName());
        activity.refreshProgress();
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
    }

}
