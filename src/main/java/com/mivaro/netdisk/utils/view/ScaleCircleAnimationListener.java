/*
 * When the view's animation ends, passes the view's receiver to its select listener if one is set.
 * The start and repeat callbacks do nothing.
 */
package com.mivaro.netdisk.utils.view;

import android.view.animation.Animation;

class ScaleCircleAnimationListener implements Animation.AnimationListener {

	ScaleCircleAnimationListener(ScaleCircleImageView scaleCircleImageView) {
		this.view = scaleCircleImageView;
	}

	final ScaleCircleImageView view;

	@Override
	public void onAnimationEnd(Animation animation) {
		if (view.listener != null)
			view.listener.onSelect(view.receiver);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
