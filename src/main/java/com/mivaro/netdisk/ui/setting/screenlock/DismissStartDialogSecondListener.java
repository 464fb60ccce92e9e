/*
 * Second dialog button handler for the unlock screen; it only dismisses the clicked dialog and
 * never touches the stored activity.
 */
package com.mivaro.netdisk.ui.setting.screenlock;

import android.content.DialogInterface;

class DismissStartDialogSecondListener implements DialogInterface.OnClickListener {

    final ScreenLockStartActivity activity;

    DismissStartDialogSecondListener(ScreenLockStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
