/*
 * Dialog button handler for the receiver search screen that only dismisses the dialog; the stored
 * activity is not read.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.DialogInterface;

class FindReceiverDismissListener implements DialogInterface.OnClickListener {
    final FindReceiverActivity activity;
    
    FindReceiverDismissListener(FindReceiverActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
