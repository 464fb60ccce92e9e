/*
 * Button handler that closes the dialog it is attached to, whatever button or which value
 * triggered it.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
class CloseDialogListener implements DialogInterface.OnClickListener {
    CloseDialogListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
