/*
 * Dialog button handler for the change-lock screen that only closes the clicked dialog; the stored
 * activity is never read here.
 */
package com.mivaro.netdisk.ui.setting.screenlock;

import android.content.DialogInterface;

class DismissChangeDialogListener implements DialogInterface.OnClickListener {

    final ScreenLockChangeActivity activity;

    DismissChangeDialogListener(ScreenLockChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }

}
