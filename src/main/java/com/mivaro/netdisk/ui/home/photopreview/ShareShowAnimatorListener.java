/*
 * Animator listener for showing the share activity's bottom bar. It sets the bar VISIBLE when the
 * animation starts, so the animation can be seen, and again when it ends; repeat and cancel do
 * nothing.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.animation.Animator;
import android.view.View;

class ShareShowAnimatorListener implements android.animation.Animator.AnimatorListener {
    final SharePicturePreviewActivity activity;

    ShareShowAnimatorListener(SharePicturePreviewActivity activity) {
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
