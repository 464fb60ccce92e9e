/*
 * On any button, restarts the camera preview immediately and then dismisses the dialog, so the
 * scan can be tried again.
 */
package com.mivaro.netdisk.ui.QR;

import android.content.DialogInterface;

class RetryScanDialogListener implements DialogInterface.OnClickListener {

    final CaptureActivity captureActivity;

    RetryScanDialogListener(CaptureActivity captureActivity) {
        this.captureActivity = captureActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        captureActivity.restartPreviewDelayed(0L);
        dialog.dismiss();
    }
}
