/*
 * Second dialog button handler for the turn-off screen; it only dismisses the clicked dialog and
 * leaves the held activity unused.
 */
package com.mivaro.netdisk.ui.setting.screenlock;

import android.content.DialogInterface;

class DismissTurnOffDialogSecondListener implements DialogInterface.OnClickListener {

    final ScreenLockTurnOffActivity activity;

    DismissTurnOffDialogSecondListener(ScreenLockTurnOffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }

}
