/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the click handler never
 * reads the stored activity.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    final PhotoPreviewActivity activity;

    CancelClickListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
