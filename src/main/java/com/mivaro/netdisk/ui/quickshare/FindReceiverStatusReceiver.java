/*
 * Reacts to client Wi-Fi service broadcasts on the receiver search screen, choosing by action name
 * compared case-insensitively. A list update diffs the previous receiverList against the service's
 * list, so the ripple view changes only the receivers that came or went, and the tip views follow
 * whether any receiver is present. On a successful connection it either returns the preset file
 * paths into the activity's result handling or opens the local file chooser for a result. A busy
 * server shows a dialog and sets off the handler's service restart.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mivaro.netdisk.model.WifiAccount;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.util.List;

class FindReceiverStatusReceiver extends BroadcastReceiver {
    final FindReceiverActivity activity;
    
    FindReceiverStatusReceiver(FindReceiverActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
       
        if (intent.getAction().equalsIgnoreCase("update_receiver_list")) {
            LogUtil.logInfo("ScanReceiverActivity", "Update Receiver List");
            List<WifiAccount> newList = activity.clientService.getApList();
            // Removals walk the old list and additions walk the new one, both through contains, so
            // matching depends on WifiAccount.equals. For example, old [A,B] and new [B,C] removes
            // A, adds C and leaves B alone.
            for (WifiAccount oldAccount : activity.receiverList) {
                if (!newList.contains(oldAccount)) {
                    activity.rippleScanView.removeReceiver(oldAccount);
                }
            }
            for (WifiAccount newAccount : newList) {
                if (!activity.receiverList.contains(newAccount)) {
                    activity.rippleScanView.addReceiver(newAccount);
                }
            }
            activity.receiverList = newList;
            if (activity.receiverList.size() > 0) {
                activity.clickTipView.setVisibility(View.VISIBLE);
                activity.connectTipView.setVisibility(View.GONE);
            } else {
                activity.clickTipView.setVisibility(View.GONE);
                activity.connectTipView.setVisibility(View.VISIBLE);
            }
        } else if (intent.getAction().equalsIgnoreCase("update_server_userinfo")) {
            LogUtil.logInfo(activity.TAG, "更新服务器用户信息");
            WifiAccount serverWifi = activity.clientService.getAccount();
            activity.rippleScanView.updateReceiverPhoto(serverWifi);
        } else if (intent.getAction().equalsIgnoreCase("free_share_connect_success")) {
            if (activity.sendFilePaths != null) {
                Intent i = new Intent();
                i.putExtra("send_file_paths", activity.sendFilePaths);
                // Calls onActivityResult directly with RESULT_OK and the paths under
                // send_file_paths, using the same request code as the chooser launched in the
                // other branch.
                activity.onActivityResult(activity.requestCode, Activity.RESULT_OK, i);
            } else {
                Intent intent2 = new Intent(activity, ChooseShareLocalFileActivity.class);
                activity.startActivityForResult(intent2, activity.requestCode);
            }
        } else if (intent.getAction().equalsIgnoreCase("free_share_disconnection")) {
            activity.showToast("接收者已断开连接");
        } else if (intent.getAction().equalsIgnoreCase("free_share_connect_error")) {
            activity.showToast("连接出错");
        } else if(intent.getAction().equalsIgnoreCase("free_share_server_busy")) {
            activity.showBusyDialog();
            // The receiver unregisters itself before message 0 restarts the service; message 1
            // then registers the receivers again.
            activity.unregisterReceiver(activity.receiver);
            activity.handler.sendEmptyMessage(0);
        }
    }
    
}
