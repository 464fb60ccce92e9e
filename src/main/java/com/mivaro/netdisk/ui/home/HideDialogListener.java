/*
 * Button handler that closes its dialog on any press, without reading which button was chosen.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
class HideDialogListener implements DialogInterface.OnClickListener {
    HideDialogListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
