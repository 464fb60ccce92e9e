/*
 * Updates the scan screen from broadcasts, matching action names without regard to case. A
 * receiver-list update redraws receiverAdapter. A server user-info update reads the account from
 * the client service and shows its user name. A connect-success action shows a handshake message,
 * and any other action is ignored.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.netdisk.model.WifiAccount;
import com.mivaro.netdisk.utils.tools.LogUtil;

/**
 * 广播接收器<br>
 */
class ScanReceiver extends BroadcastReceiver {

    final ScanReceiverActivity activity;

    ScanReceiver(ScanReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("update_receiver_list")) {
            LogUtil.logInfo("ScanReceiverActivity", "Update Receiver List");
            activity.receiverAdapter.notifyDataSetChanged();
        } else if (intent.getAction()
                .equalsIgnoreCase("update_server_userinfo")) {
            LogUtil.logInfo(activity.logTag, "更新服务器用户信息");
            // clientService must already be set by ScanServiceConnection before this broadcast
            // arrives.
            WifiAccount userInfo = activity.clientService.getAccount();
            activity.showMessage(userInfo.getUserName());
        } else if (intent.getAction().equalsIgnoreCase(
                "free_share_connect_success")) {
            activity.showMessage("握手成功");
        }
    }

}
