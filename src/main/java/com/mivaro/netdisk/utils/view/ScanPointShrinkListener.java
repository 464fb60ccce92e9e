/*
 * When the animator ends, sets its target's scale to 0 on both axes, so the view draws nothing
 * until rescaled. The animator must be an ObjectAnimator targeting a View.
 */
package com.mivaro.netdisk.utils.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class ScanPointShrinkListener extends AnimatorListenerAdapter {

	ScanPointShrinkListener(RandomScanPointView randomScanPointView) {
		scanPointView = randomScanPointView;
	}

	final RandomScanPointView scanPointView;

	@Override
	public void onAnimationEnd(Animator animation) {
		View view = (View) ((ObjectAnimator) animation).getTarget();
		view.setScaleX(0.0F);
		view.setScaleY(0.0F);
	}

}
