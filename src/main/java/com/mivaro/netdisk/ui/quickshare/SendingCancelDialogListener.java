/*
 * Dialog button handler on the sending screen that closes the dialog and then disconnects the
 * activity's Wi-Fi client service. It does not finish the activity itself.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.DialogInterface;

class SendingCancelDialogListener implements android.content.DialogInterface.OnClickListener {

    final SendingProcessActivity activity;

    SendingCancelDialogListener(SendingProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.wifiService.disconnect();
    }

}
