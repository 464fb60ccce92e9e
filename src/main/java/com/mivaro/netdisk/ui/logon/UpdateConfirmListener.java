/*
 * Handles accepting an upgrade: it starts UpdateDownloadService with the update's download URL and
 * dismisses the dialog. It then clears the stored user id and counter and sets the update-started
 * and force-logout flags.
 */
package com.mivaro.netdisk.ui.logon;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.UpgradeResponse;
import com.mivaro.netdisk.ui.setting.UpdateDownloadService;

class UpdateConfirmListener implements android.content.DialogInterface.OnClickListener {

    final LogonActivity activity;
    private final UpgradeResponse updateInfo;

    UpdateConfirmListener(LogonActivity activity, UpgradeResponse updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The URL travels in the intent under the downloadUrl key.
        final Intent intent = new Intent(activity, UpdateDownloadService.class);
        intent.putExtra("downloadUrl", updateInfo.getDownloadUrl());
        activity.startService(intent);
        dialog.dismiss();
        SuningNetDiskApplication.getInstance().getSettings().setUserId(null);
        SuningNetDiskApplication.getInstance().getSettings().setCount(0);
        SuningNetDiskApplication.getInstance().getSettings().setUpdateStarted(true);
        SuningNetDiskApplication.getInstance().getSettings().setForceLogout(true);
        // A force value of "y" or "Y" closes this screen after the settings are written; any other
        // non-null value leaves it open.
        if (updateInfo.getForce().equalsIgnoreCase("y")) {
            activity.finish();
        }
    }

}
