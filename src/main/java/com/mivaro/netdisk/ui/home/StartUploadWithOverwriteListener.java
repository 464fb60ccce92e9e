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
class StartUploadWithOverwriteListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final String[] paths;
    private final String destination;
    private final boolean overwrite;

    StartUploadWithOverwriteListener(Activity activity, String[] paths, String destination, boolean overwrite) {
        this.activity = activity;
        this.paths = paths;
        this.destination = destination;
        this.overwrite = overwrite;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The mobile-data confirmation is saved before any upload task is added.
        SuningNetDiskApplication.getInstance().getSettings().setWifiTip(true);

        // Start in background
        new UploadTaskAdder(activity, paths, destination, overwrite).execute();

        // Start uploads now
        DownloadManager.getInstance().onWifiConnected();
        // Both managers are nudged as if Wi-Fi had just connected, while the adder may still be
        // running; overwrite is only passed to the adder.
        UploadManager.getInstance().onWifiConnect();

        dialog.dismiss();
    }
}
