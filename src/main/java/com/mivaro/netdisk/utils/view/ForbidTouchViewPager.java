package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores swipes: pages change only through setCurrentItem. Touches still reach
 * the pages' own views.
 */
public class ForbidTouchViewPager extends ViewPager {

	public ForbidTouchViewPager(Context context) {
		super(context);
	}

	public ForbidTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
