/*
 * Tap handler for the share preview screen that toggles the action bar and the bottom bar
 * together: both hide when the action bar is showing, otherwise both show.
 */
package com.mivaro.netdisk.ui.home.photopreview;

class ShareActionBarToggler implements TapCallback {
    final SharePicturePreviewActivity activity;

    ShareActionBarToggler(SharePicturePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTap() {
        if (this.activity.getActionBar().isShowing()) {
            activity.getActionBar().hide();
            activity.hideBottomBar();
        } else {
            activity.getActionBar().show();
            activity.showBottomBar();
        }
    }
}
