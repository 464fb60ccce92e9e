/*
 * Animation listener that hides the sending screen's sent-info view when the animation ends,
 * keeping its layout space by using INVISIBLE. Start and repeat events are ignored.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.view.View;
import android.view.animation.Animation;

class SendingAnimationHideOtherListener implements Animation.AnimationListener {
    final SendingProcessActivity activity;
    
    SendingAnimationHideOtherListener(SendingProcessActivity activity) {
        this.activity = activity;
    }
    
    public void onAnimationEnd(Animation animation) {
        activity.sentInfoView.setVisibility(View.INVISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {        
    }

    public void onAnimationStart(Animation animation) {
    }

}
