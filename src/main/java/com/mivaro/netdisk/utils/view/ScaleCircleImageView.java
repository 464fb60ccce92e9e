/*
 * Circular avatar that consumes every touch and gives press feedback. Pressing shrinks it to 80%
 * around its centre. Releasing scales it back with a ScaleCircleAnimationListener attached, and a
 * cancel clears the animation. RandomScanPointView sets the receiver and listener for each point.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.mivaro.netdisk.model.WifiAccount;

public class ScaleCircleImageView extends CircleImageView {

	/**
	 * Package-visible, so the receiver and listener can be read by other classes in this package.
	 */
	WifiAccount receiver;
	
	OnSelectListener listener;
	
	public ScaleCircleImageView(Context context) {
		super(context);
	}

	public ScaleCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Returning true for every action keeps the later events of the gesture coming, so
		// ACTION_UP arrives. super is never called, so ordinary click handling does not run.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			shrink();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			scaleBack();
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			clearAnimation();
		}
		
		return true;
	}

	private void shrink() {
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, 
		        Animation.RELATIVE_TO_SELF, 0.5f, 
		        Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(200);
		// Fill-after holds the 0.8 scale after the 200 ms run until scaleBack replaces it.
		scaleAnim.setFillAfter(true);
		startAnimation(scaleAnim);
	}
	
	private void scaleBack() {
		ScaleAnimation scaleAnim = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 
			Animation.RELATIVE_TO_SELF, 0.5f, 
			Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setAnimationListener(new ScaleCircleAnimationListener(this));
		scaleAnim.setDuration(200);
		scaleAnim.setFillAfter(true);
		startAnimation(scaleAnim);
	}
	
	public void setReceiver(WifiAccount receiver) {
		this.receiver = receiver;
	}
	
	public void setListener(OnSelectListener listener) {
		this.listener = listener;
	}
	
}
