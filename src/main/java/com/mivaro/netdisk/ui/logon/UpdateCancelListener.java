/*
 * Handles declining an upgrade offer: the dialog closes, then a forced upgrade ends the activity,
 * while an optional one only adds one to the stored counter.
 */
package com.mivaro.netdisk.ui.logon;

import android.content.DialogInterface;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.UpgradeResponse;

class UpdateCancelListener implements android.content.DialogInterface.OnClickListener {

    final LogonActivity activity;
    private final UpgradeResponse updateInfo;

    UpdateCancelListener(LogonActivity activity, UpgradeResponse updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // getForce must not be null; the match ignores case, so "Y" forces too.
        if (updateInfo.getForce().equalsIgnoreCase("y")) {
            activity.finish();
        } else {
            // For example, a stored count of 2 becomes 3.
            final int count = SuningNetDiskApplication.getInstance().getSettings().getCount();
            SuningNetDiskApplication.getInstance().getSettings().setCount(count + 1);
        }
    }
}
