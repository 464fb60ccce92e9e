/*
 * When the animator ends, resets its target's scale to 1 on both axes. It must be given an
 * ObjectAnimator whose target is a View, or the casts throw.
 */
package com.mivaro.netdisk.utils.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class ScanPointEnlargeListener extends AnimatorListenerAdapter {

	ScanPointEnlargeListener(RandomScanPointView randomScanPointView) {
		scanPointView = randomScanPointView;
	}

	final RandomScanPointView scanPointView;

	@Override
	public void onAnimationEnd(Animator animation) {
		View view = (View) ((ObjectAnimator) animation).getTarget();
		view.setScaleX(1.0F);
		view.setScaleY(1.0F);
	}

}
