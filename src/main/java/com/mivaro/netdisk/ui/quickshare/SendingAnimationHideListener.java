/*
 * Animation listener that hides the sending screen's progress view when the animation ends, using
 * INVISIBLE so the view keeps its layout space. Start and repeat events are ignored.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.view.View;
import android.view.animation.Animation;

class SendingAnimationHideListener implements Animation.AnimationListener {
    final SendingProcessActivity activity;
    
    SendingAnimationHideListener(SendingProcessActivity activity) {
        this.activity = activity;
    }
    
    public void onAnimationEnd(Animation animation) {
        activity.progressView.setVisibility(View.INVISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {        
    }

}
