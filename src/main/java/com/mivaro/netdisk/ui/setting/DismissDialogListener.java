/*
 * Dialog button handler for SettingActivity that only dismisses the dialog; the stored activity is
 * never used.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    DismissDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
