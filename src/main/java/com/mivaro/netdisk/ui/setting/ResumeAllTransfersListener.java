/*
 * Dialog button handler that turns on the mobile-network transfer setting through
 * set3gUpDown(true), then calls both transfer managers' Wi-Fi-connected handlers. The setting is
 * written before the managers are notified.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.DialogInterface;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.upload.UploadManager;

class ResumeAllTransfersListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    ResumeAllTransfersListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        SuningNetDiskApplication.getInstance().getSettings().set3gUpDown(true);
        DownloadManager.getInstance().onWifiConnected();
        UploadManager.getInstance().onWifiConnect();
    }
}
