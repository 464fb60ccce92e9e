/*
 * Dialog button listener that sets the logged-in user's related flag to 0 in the application
 * singleton, then dismisses the dialog.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.DialogInterface;

import com.mivaro.netdisk.SuningNetDiskApplication;

class ResetSessionClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ResetSessionClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SuningNetDiskApplication.getInstance().getUserInfo().setRelatedFlag(0);
        dialog.dismiss();
    }
}
