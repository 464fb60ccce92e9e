/*
 * Button handler that closes its dialog on any press, without reading which button was chosen.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    DeleteCancelListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
