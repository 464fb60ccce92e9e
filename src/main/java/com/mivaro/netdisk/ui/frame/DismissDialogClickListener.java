/*
 * Dialog button listener whose click only dismisses the dialog. Nothing else changes.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DismissDialogClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
