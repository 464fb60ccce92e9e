/*
 * Dialog button handler on the sending screen that only dismisses the dialog it belongs to; the
 * activity reference is kept but not read.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.DialogInterface;

class SendingDialogDismissListener implements DialogInterface.OnClickListener {
    final SendingProcessActivity activity;
    
    SendingDialogDismissListener(SendingProcessActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
