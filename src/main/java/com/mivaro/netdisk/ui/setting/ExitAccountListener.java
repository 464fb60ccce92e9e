/*
 * Confirm button handler that asks SettingActivity to log the account off through requestLogoff,
 * then dismisses the dialog.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.DialogInterface;

class ExitAccountListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    ExitAccountListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.requestLogoff();
        dialogInterface.dismiss();
    }
}
