/*
 * Only closes the dialog it is attached to. Although it keeps the receiving activity, the click
 * neither cancels the service nor exits.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.DialogInterface;

class ReceivingExitDialogListener implements android.content.DialogInterface.OnClickListener {

    final ReceivingProcessActivity activity;

    ReceivingExitDialogListener(ReceivingProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
