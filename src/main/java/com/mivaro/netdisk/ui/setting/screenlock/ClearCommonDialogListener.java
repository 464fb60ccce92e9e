/*
 * Dialog button handler that logs the user off through the owning ScreenLockCommonActivity, then
 * closes the clicked dialog.
 */
package com.mivaro.netdisk.ui.setting.screenlock;

import android.content.DialogInterface;

class ClearCommonDialogListener implements DialogInterface.OnClickListener {

    final ScreenLockCommonActivity activity;

    ClearCommonDialogListener(ScreenLockCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    		activity.logoff();
            dialog.dismiss();
    }

}
