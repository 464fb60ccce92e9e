/*
 * Dialog handler that, on any button, closes the dialog, enables the set3gUpDown setting and then
 * tells both the download and the upload manager to resume as if Wi-Fi had connected.
 */
package com.mivaro.netdisk.core.download;

import android.content.DialogInterface;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.upload.UploadManager;

class ResumeAllClickListener implements DialogInterface.OnClickListener {

    /*  ------------------- 属性 ----------------------  */
    final NetConnectivityReceiver receiver;

    /*  ------------------- 基本方法 ----------------------  */
    ResumeAllClickListener(NetConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SuningNetDiskApplication.getInstance().getSettings().set3gUpDown(true);
        DownloadManager.getInstance().onWifiConnected();
        UploadManager.getInstance().onWifiConnect();
    }

}
