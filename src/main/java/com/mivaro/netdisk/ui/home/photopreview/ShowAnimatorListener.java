/*
 * Animator listener for showing the preview activity's bottom bar. It makes the bar VISIBLE at the
 * start, so the animation is seen, and again at the end; repeat and cancel do nothing.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.animation.Animator;
import android.view.View;

class ShowAnimatorListener implements android.animation.Animator.AnimatorListener {
    final PhotoPreviewActivity activity;

    ShowAnimatorListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
