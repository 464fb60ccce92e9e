/*
 * Handles delete on a sending task row. Unfinished items are removed through wifiService, and
 * finished ones are ignored. wifiService must already be bound by SendingServiceConnection.
 */
package com.mivaro.netdisk.ui.quickshare;

import com.mivaro.netdisk.adapter.OnDeleteListener;
import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.utils.tools.LogUtil;

class SendingTaskDeleteListener implements OnDeleteListener {

    final SendingProcessActivity activity;

    SendingTaskDeleteListener(SendingProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteClick(DownloadItem item) {
        if (!item.isFinished()) {
            LogUtil.logInfo("SendingProcessActivity", "onDeleteTask");
            activity.wifiService.removeTask(item);
        }
    }

}
