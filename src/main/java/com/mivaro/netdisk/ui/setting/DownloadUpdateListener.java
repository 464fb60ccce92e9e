/*
 * Confirm button handler for AboutActivity's update dialog. It starts UpdateDownloadService with
 * the upgrade response's download URL under the extra key "downloadUrl", then dismisses the
 * dialog. The download itself runs in the service, not in this listener.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivaro.netdisk.model.UpgradeResponse;

class DownloadUpdateListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;
    private final UpgradeResponse appVersion;

    DownloadUpdateListener(AboutActivity activity, UpgradeResponse appVersion) {
        this.activity = activity;
        this.appVersion = appVersion;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent startIntent = new Intent();
        startIntent.setClass(activity, UpdateDownloadService.class);
        startIntent.putExtra("downloadUrl", appVersion.getDownloadUrl());
        activity.startService(startIntent);
        dialog.dismiss();
    }
}
