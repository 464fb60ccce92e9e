/*
 * Animator listener for hiding the activity's bottom bar. It sets the bar to GONE only when the
 * animation ends, so the bar stays laid out while it animates; start, repeat and cancel do
 * nothing.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.animation.Animator;
import android.view.View;

class HideAnimatorListener implements Animator.AnimatorListener {
    final PhotoPreviewActivity activity;

    HideAnimatorListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
