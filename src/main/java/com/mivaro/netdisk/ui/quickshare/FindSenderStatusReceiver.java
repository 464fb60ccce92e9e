/*
 * Reacts to server Wi-Fi service broadcasts on the sender search screen, by action name compared
 * case-insensitively. It shows the connected client, updates the status text, and shows a toast on
 * disconnect or error. Once the file list arrives, it hands off to the receiving progress screen.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mivaro.netdisk.model.WifiAccount;

class FindSenderStatusReceiver extends BroadcastReceiver {
    final FindSenderActivity activity;
    
    FindSenderStatusReceiver(FindSenderActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("update_client_userinfo")) {
            WifiAccount clientWifi = activity.serverService.getAccount();
            activity.rippleScanView.setSender(clientWifi);
        } else if (intent.getAction().equalsIgnoreCase("free_share_connect_success")) {
            activity.networkView.setVisibility(View.INVISIBLE);
            activity.connectNetView.setText("对方正在准备文件...");
        } else if (intent.getAction().equalsIgnoreCase("free_share_disconnection")) {
            activity.showToast("发送者已断开链接");
        } else if (intent.getAction().equalsIgnoreCase("free_share_connect_error")) {
            activity.showToast("连接出错");
        } else if (intent.getAction().equalsIgnoreCase("free_share_get_file_list")) {
            // Before starting the progress screen and finishing, the receiver is unregistered and
            // nulled and the service is unbound, so this screen stops handling broadcasts; the
            // service itself is not stopped here.
            activity.unregisterReceiver(activity.receiver);
            activity.receiver = null;
            activity.unbindService(activity.connection);
            Intent intent2 = new Intent(activity, ReceivingProcessActivity.class);
            activity.startActivity(intent2);
            activity.finish();
        }
    }

}
