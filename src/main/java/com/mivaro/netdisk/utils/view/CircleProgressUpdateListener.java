/*
 * On each animation frame, copies the animated integer into the CircleProgressView's rotation
 * field and requests a redraw.
 */
package com.mivaro.netdisk.utils.view;

import android.animation.ValueAnimator;

class CircleProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	CircleProgressUpdateListener(CircleProgressView circleProgressView) {
		view = circleProgressView;
	}

	final CircleProgressView view;

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		view.rotation = ((Integer) valueAnimator.getAnimatedValue()).intValue();
		view.postInvalidate();
	}
}
