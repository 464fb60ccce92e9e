/*
 * Dialog button handler that dismisses the dialog, cancels the server service and then leaves the
 * receiving screen through exitReceiving. Cancelling comes first, so receiving has stopped before
 * the exit.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.DialogInterface;

class ReceivingDisconnectDialogListener implements android.content.DialogInterface.OnClickListener {

    final ReceivingProcessActivity activity;

    ReceivingDisconnectDialogListener(ReceivingProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.serverService.cancel();
        activity.exitReceiving();
    }

}
