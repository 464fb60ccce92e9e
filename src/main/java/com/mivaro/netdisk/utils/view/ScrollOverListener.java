/*
 * Touch, fling and over-scroll callbacks for a list, each returning a boolean;
 * NoOpScrollOverListener returns false from all five.
 */
package com.mivaro.netdisk.utils.view;

import android.view.MotionEvent;

/**
 * 滚动列表的时候，尾部出现加载更多
 *
 */
public abstract interface ScrollOverListener {
	public abstract boolean onOverScroll(int scrollX);

	public abstract boolean onTouchDown(MotionEvent ev);

	public abstract boolean onTouchMove(MotionEvent ev, int delta);

	public abstract boolean onTouchUp(MotionEvent ev);

	public abstract boolean onFling(int velocity);
}
