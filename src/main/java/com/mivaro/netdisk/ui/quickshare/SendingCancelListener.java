/*
 * Confirms cancelling a transfer: it dismisses the dialog, calls isAllDone on the activity's Wi-Fi
 * service, and then stops sending.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.DialogInterface;

class SendingCancelListener implements DialogInterface.OnClickListener {
    final SendingProcessActivity activity;
    
    SendingCancelListener(SendingProcessActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.wifiService.isAllDone();
        activity.stopSending();
    }
}
