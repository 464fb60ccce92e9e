/*
 * Dialog button handler that closes its dialog and does nothing else; the stored activity is kept
 * but not used when clicked.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final PhotoPreviewActivity activity;

    DismissClickListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
