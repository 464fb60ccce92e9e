/*
 * Dialog button handler for the unlock screen that only closes the clicked dialog; the held
 * activity is never read.
 */
package com.mivaro.netdisk.ui.setting.screenlock;

import android.content.DialogInterface;

class DismissStartDialogListener implements DialogInterface.OnClickListener {

    final ScreenLockStartActivity activity;

    DismissStartDialogListener(ScreenLockStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }

}
