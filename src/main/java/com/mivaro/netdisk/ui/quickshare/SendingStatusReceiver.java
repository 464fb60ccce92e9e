/*
 * Updates the sending screen from transfer broadcasts, matched by action name case-insensitively.
 * Disconnect and error both show a toast and disable the send-more button, greying its text. A
 * progress broadcast updates the speed label and the progress display. A file list broadcast
 * reloads the adapter from the service's task list and starts the reverse animation.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.tools.ToolUtils;

class SendingStatusReceiver extends BroadcastReceiver {
    final SendingProcessActivity activity;
    
    SendingStatusReceiver(SendingProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("free_share_disconnection")) {
            activity.showToast("接收者已断开连接");
            activity.sendMoreView.setEnabled(false);
            activity.sendMoreView.setTextColor(context.getResources().getColor(R.color.half_apha_white));
        } else if (intent.getAction().equalsIgnoreCase("free_share_connect_error")) {
            activity.showToast("连接出错");
            activity.sendMoreView.setEnabled(false);
            activity.sendMoreView.setTextColor(context.getResources().getColor(R.color.half_apha_white));
        } else if (intent.getAction().equalsIgnoreCase("free_share_task_progress")) {
            // Speed defaults to 0 when the extra is missing; it is turned into a string for
            // formatFileSize and then given a per-second suffix.
            long speed = intent.getLongExtra("speed", 0);
            activity.speedTipText.setText("速度" + ToolUtils.formatFileSize(speed + "") + "/S");
            activity.refreshProgress();
        } else if (intent.getAction().equalsIgnoreCase("free_share_send_file_list")) {
            activity.adapter.clear();
            activity.adapter.addItems(activity.wifiService.getTaskList());
            activity.adapter.notifyDataSetChanged();
            activity.startReverseAnimation();
        } else if (intent.getAction().equalsIgnoreCase("free_share_task_update")) {
            activity.refreshProgress();
        }
    }

}
