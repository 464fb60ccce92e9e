/*
 * Dialog button handler for the turn-off screen that only closes the clicked dialog; the stored
 * activity reference is never read.
 */
package com.mivaro.netdisk.ui.setting.screenlock;

import android.content.DialogInterface;

class DismissTurnOffDialogListener implements DialogInterface.OnClickListener {

    final ScreenLockTurnOffActivity activity;

    DismissTurnOffDialogListener(ScreenLockTurnOffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }

}
