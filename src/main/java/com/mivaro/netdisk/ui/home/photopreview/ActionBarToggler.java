/*
 * Toggles the preview chrome on a tap: if the action bar is showing, it hides it and the
 * activity's other bars; otherwise it shows both.
 */
package com.mivaro.netdisk.ui.home.photopreview;

class ActionBarToggler implements TapCallback {
    final PhotoPreviewActivity activity;

    ActionBarToggler(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTap() {
        if (this.activity.getActionBar().isShowing()) {
            activity.getActionBar().hide();
            activity.hideBars();
        } else {
            activity.getActionBar().show();
            activity.showBars();
        }
    }
}
