/*
 * Dialog button handler that only dismisses its dialog. It never uses the activity it holds, so
 * the button changes no receiving state.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.DialogInterface;

class ReceivingDismissListener implements android.content.DialogInterface.OnClickListener {

    final ReceivingProcessActivity activity;

    ReceivingDismissListener(ReceivingProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
