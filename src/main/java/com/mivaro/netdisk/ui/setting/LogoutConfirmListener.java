/*
 * Dialog button handler for AboutActivity that makes the new-version view visible and records the
 * upgrade response's current version in the app settings before dismissing the dialog. Unlike
 * DownloadUpdateListener, it starts no download.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.DialogInterface;
import android.view.View;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.UpgradeResponse;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;
    private final UpgradeResponse appVersion;

    LogoutConfirmListener(AboutActivity activity, UpgradeResponse appVersion) {
        this.activity = activity;
        this.appVersion = appVersion;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.newVersionView.setVisibility(View.VISIBLE);
        SuningNetDiskApplication.getInstance().getSettings().setVersion(appVersion.getCurrentVersion());
        dialog.dismiss();
    }
}
