/*
 * Dialog handler that, on any button, closes the dialog and pauses the tasks waiting for Wi-Fi,
 * leaving the mobile-data setting as it was.
 */
package com.mivaro.netdisk.core.download;

import android.content.DialogInterface;

import com.mivaro.netdisk.core.upload.UploadManager;

class StopAllClickListener implements DialogInterface.OnClickListener {

    /*  ------------------- 属性 ----------------------  */
    final NetConnectivityReceiver receiver;

    /*  ------------------- 基本方法 ----------------------  */
    StopAllClickListener(NetConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Downloads and uploads waiting for Wi-Fi are both paused.
        DownloadManager.getInstance().pauseWifiWaitingTasks();
        UploadManager.getInstance().pauseWifiWaitingTasks();
    }

}
