/*
 * Dialog button listener for an upgrade prompt. It dismisses the dialog, then either closes the
 * activity when the upgrade is forced or counts one more postponement in shared settings.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.DialogInterface;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.UpgradeResponse;

class ExitOrRetryClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final UpgradeResponse userInfo;

    ExitOrRetryClickListener(MainActivity mainActivity, UpgradeResponse userInfo) {
        this.activity = mainActivity;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The flag is compared ignoring case, so "Y" and "y" both finish. Any other value adds one
        // to the count, for example 2 becomes 3.
        if (userInfo.getForce().equalsIgnoreCase("y")) {
            activity.finish();
        } else {
            int retryCounts = SuningNetDiskApplication.getInstance().getSettings().getCount();
            SuningNetDiskApplication.getInstance().getSettings().setCount(retryCounts + 1);
        }
    }
}
