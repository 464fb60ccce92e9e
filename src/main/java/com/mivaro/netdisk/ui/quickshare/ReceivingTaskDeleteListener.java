/*
 * Handles delete on a receiving task row. Unfinished items are removed through the server service,
 * and finished ones are left alone, so deleting them does nothing.
 */
package com.mivaro.netdisk.ui.quickshare;

import com.mivaro.netdisk.adapter.OnDeleteListener;
import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.utils.tools.LogUtil;

class ReceivingTaskDeleteListener implements OnDeleteListener {

    final ReceivingProcessActivity activity;

    ReceivingTaskDeleteListener(ReceivingProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteClick(DownloadItem item) {
        if (!item.isFinished()) {
            LogUtil.logInfo("ReceivingProcessActivity", "onDeleteTask");
            activity.serverService.removeTask(item);
        }
    }

}
