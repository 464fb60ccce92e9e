/*
 * Dialog button handler on the receiving screen that closes the dialog and then calls cancel on
 * the activity's server service, leaving the activity open.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.DialogInterface;

class ReceivingCancelListener implements android.content.DialogInterface.OnClickListener {

    final ReceivingProcessActivity activity;

    ReceivingCancelListener(ReceivingProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.serverService.cancel();
    }

}
