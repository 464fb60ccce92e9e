/*
 * Dialog button handler for SettingActivity that only dismisses the dialog it is attached to; the
 * stored activity is never used.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    CancelDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
