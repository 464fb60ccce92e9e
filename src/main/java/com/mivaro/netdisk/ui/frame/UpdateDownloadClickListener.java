/*
 * Dialog button listener that accepts an upgrade. It starts UpdateDownloadService with the
 * download URL, closes the dialog and rewrites the upgrade state in settings. Clearing the stored
 * version hides LeftMenuFragment's new-feature badge, and resetting the count undoes the
 * postponements ExitOrRetryClickListener adds.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.UpgradeResponse;
import com.mivaro.netdisk.ui.setting.UpdateDownloadService;

class UpdateDownloadClickListener implements android.content.DialogInterface.OnClickListener {

    final MainActivity activity;
    /**
     * The upgrade response; only its download URL and force flag are read.
     */
    private final UpgradeResponse userInfo;


    UpdateDownloadClickListener(MainActivity mainActivity, UpgradeResponse upgradeResponse) {
        this.activity = mainActivity;
        this.userInfo = upgradeResponse;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, UpdateDownloadService.class);
        intent.putExtra("downloadUrl", userInfo.getDownloadUrl());
        activity.startService(intent);
        dialog.dismiss();
        SuningNetDiskApplication.getInstance().getSettings().setVersion(null);
        SuningNetDiskApplication.getInstance().getSettings().setCount(0);
        SuningNetDiskApplication.getInstance().getSettings().setUpdateStarted(true);
        SuningNetDiskApplication.getInstance().getSettings().setForceLogout(true);
        // A forced upgrade also closes the activity, after the download service has been started;
        // otherwise the user stays in the app.
        if (userInfo.getForce().equalsIgnoreCase("y")) {
            activity.finish();
        }
    }
}
