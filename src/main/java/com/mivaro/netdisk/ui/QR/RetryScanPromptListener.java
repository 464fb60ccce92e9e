/*
 * Pressing the button restarts the camera preview at once and closes the dialog, letting scanning
 * resume straight away.
 */
package com.mivaro.netdisk.ui.QR;

import android.content.DialogInterface;

class RetryScanPromptListener implements DialogInterface.OnClickListener {

    final CaptureActivity captureActivity;

    RetryScanPromptListener(CaptureActivity captureActivity) {
        this.captureActivity = captureActivity;
    }

    public void onClick(DialogInterface dialog, int i) {
        captureActivity.restartPreviewDelayed(0L);
        dialog.dismiss();
    }
}
