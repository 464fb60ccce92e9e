/*
 * Animator listener that sets the share preview activity's bottom bar to GONE when the bar's hide
 * animation ends, so the bar no longer takes layout space.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.animation.Animator;
import android.view.View;

class HideOnEndListener implements android.animation.Animator.AnimatorListener {
    final SharePicturePreviewActivity activity;
    HideOnEndListener(SharePicturePreviewActivity activity){
        this.activity = activity;
    }
    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        // Only the end callback acts; start, cancel and repeat are left empty.
        activity.bottomBar.setVisibility(View.GONE);

    }

    public void onAnimationCancel(Animator animation) {

    }

    public void onAnimationRepeat(Animator animation) {

    }
}
