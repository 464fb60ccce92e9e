/*
 * Dialog button listener that clears the current user's related flag to 0 through the application
 * singleton before closing the dialog.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.DialogInterface;

import com.mivaro.netdisk.SuningNetDiskApplication;

class ResetUserClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ResetUserClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SuningNetDiskApplication.getInstance().getUserInfo().setRelatedFlag(0);
        dialog.dismiss();
    }
}
