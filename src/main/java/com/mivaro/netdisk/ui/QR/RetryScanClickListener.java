/*
 * Restarts the camera preview with no delay, then dismisses the dialog, so scanning resumes right
 * after the button press.
 */
package com.mivaro.netdisk.ui.QR;

import android.content.DialogInterface;

class RetryScanClickListener implements DialogInterface.OnClickListener {

    final CaptureActivity captureActivity;

    RetryScanClickListener(CaptureActivity captureActivity) {
        this.captureActivity = captureActivity;
    }

    public void onClick(DialogInterface dialog, int i) {
        captureActivity.restartPreviewDelayed(0L);
        dialog.dismiss();
    }
}
