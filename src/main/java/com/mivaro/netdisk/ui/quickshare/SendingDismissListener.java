/*
 * Sending screen dialog button handler that only dismisses the dialog; the stored activity is not
 * read.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.DialogInterface;

class SendingDismissListener implements DialogInterface.OnClickListener {
    final SendingProcessActivity activity;
    
    SendingDismissListener(SendingProcessActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
