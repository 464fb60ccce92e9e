/*
 * Dialog button handler for the common lock screen that only closes the clicked dialog; the
 * activity reference is stored but unused.
 */
package com.mivaro.netdisk.ui.setting.screenlock;

import android.content.DialogInterface;

class DismissCommonDialogListener implements DialogInterface.OnClickListener {

    final ScreenLockCommonActivity activity;

    DismissCommonDialogListener(ScreenLockCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
