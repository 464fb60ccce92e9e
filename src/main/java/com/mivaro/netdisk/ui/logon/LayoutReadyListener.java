/*
 * Sets the activity's suggestionsShown flag to true on every global layout pass of the view tree
 * this is registered on.
 */
package com.mivaro.netdisk.ui.logon;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LogonActivity activity;

    LayoutReadyListener(LogonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.suggestionsShown = true;
    }

}
