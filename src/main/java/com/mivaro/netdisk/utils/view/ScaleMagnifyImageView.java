/*
 * Image view that enlarges itself by a tenth while pressed, setting the scale through
 * nineoldandroids' ViewHelper.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

public class ScaleMagnifyImageView extends ImageView {
	public ScaleMagnifyImageView(Context context, AttributeSet attrs) {
		// Uses android.R.attr.textViewStyle as the default style attribute.
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public ScaleMagnifyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Enlarges to 1.1 while pressed and restores 1.0 on ACTION_UP or ACTION_CANCEL.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			ViewHelper.setScaleX(this, 1.1f);
			ViewHelper.setScaleY(this, 1.1f);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			ViewHelper.setScaleX(this, 1.0f);
			ViewHelper.setScaleY(this, 1.0f);
		}
		// Returning the superclass result keeps normal click and long-click handling.
		return super.onTouchEvent(event);
	}
}
