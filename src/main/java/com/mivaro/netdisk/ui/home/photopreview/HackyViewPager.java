package com.mivaro.netdisk.ui.home.photopreview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that swallows the IllegalArgumentException thrown while
 * intercepting touch events and then intercepts nothing.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// When the superclass throws IllegalArgumentException, the stack trace is printed and
		// false is returned, so this event is not intercepted.
		try {
			ret = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
