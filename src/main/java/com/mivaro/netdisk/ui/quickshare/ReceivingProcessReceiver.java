/*
 * Updates the receiving screen from broadcasts, matching action names without regard to case.
 * Disconnect and connection-error actions only show a toast. A file-list action replaces the
 * adapter's contents with the service's task list and replays the reset animation. Progress
 * actions show the speed and refresh the accepted state, and task updates only refresh that state.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.netdisk.utils.tools.ToolUtils;

class ReceivingProcessReceiver extends BroadcastReceiver {

    final ReceivingProcessActivity activity;

    ReceivingProcessReceiver(ReceivingProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(
                "free_share_disconnection")) {
            activity.showToast("发送者已断开链接");
        } else if (intent.getAction().equalsIgnoreCase(
                "free_share_connect_error")) {
            activity.showToast("连接出错");
        } else if (intent.getAction().equalsIgnoreCase(
                "free_share_get_file_list")) {
            // Clearing before adding keeps the old tasks from being listed twice.
            activity.taskAdapter.clear();
            activity.taskAdapter.addItems(activity.serverService.getTaskList());
            activity.taskAdapter.notifyDataSetChanged();
            activity.playResetAnimation();
        } else if (intent.getAction().equalsIgnoreCase(
                "free_share_task_progress")) {
            // Defaults to 0 when the extra is missing. It is turned into a string for
            // formatFileSize and shown with a per-second suffix.
            long speed = intent.getLongExtra("speed", 0);
            activity.speedTipView.setText("速度" + ToolUtils.formatFileSize(speed + "") + "/S");
            activity.updateAcceptedState();
        } else if (intent.getAction().equalsIgnoreCase(
                "free_share_task_update")) {
            activity.updateAcceptedState();
        }

    }

}
