/*
 * Closes the dialog on any button press, whatever value which carries.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
class ClearDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
