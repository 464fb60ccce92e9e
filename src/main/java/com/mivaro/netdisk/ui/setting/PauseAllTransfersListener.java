/*
 * Dialog button handler for SettingActivity that dismisses the dialog, then tells the download
 * manager and the upload manager to pause their tasks waiting for Wi-Fi.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.DialogInterface;

import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.upload.UploadManager;

class PauseAllTransfersListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    PauseAllTransfersListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        DownloadManager.getInstance().pauseWifiWaitingTasks();
        UploadManager.getInstance().pauseWifiWaitingTasks();
    }
}
