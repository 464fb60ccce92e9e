package com.mivaro.netdisk.ui.home;

import android.app.Activity;
import android.content.DialogInterface;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.upload.UploadManager;
import com.mivaro.netdisk.core.upload.UploadTaskAdder;

/**
 * Adds the upload tasks and starts the task managers.
 */
class StartUploadListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final String[] paths;
    private final String destination;

    StartUploadListener(Activity activity, String[] paths, String destination) {
        this.activity = activity;
        this.paths = paths;
        this.destination = destination;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The mobile-data confirmation is saved before the upload tasks are added.
        SuningNetDiskApplication.getInstance().getSettings().setWifiTip(true);
        new UploadTaskAdder(activity, paths, destination).execute();

        // Start uploads now
        DownloadManager.getInstance().onWifiConnected();
        // Both managers are nudged as if Wi-Fi had just connected, without waiting for the adder
        // to finish.
        UploadManager.getInstance().onWifiConnect();

        dialog.dismiss();
    }
}
