/*
 * Animation listener that sets the activity's receiveInfoView to INVISIBLE when the animation
 * ends; start and repeat are ignored. INVISIBLE, unlike GONE, keeps the view's space in the
 * layout.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.view.View;
import android.view.animation.Animation;

class ReceivingListHideListener implements Animation.AnimationListener {

    final ReceivingProcessActivity activity;

    ReceivingListHideListener(ReceivingProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.receiveInfoView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
