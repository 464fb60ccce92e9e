/*
 * ScrollerCompat backed by the platform OverScroller, which ScrollerCompat.create picks on API 9
 * and up. Every method forwards directly to it.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
class OverScrollerCompat extends ScrollerCompat {
	private OverScroller scroller;

	public OverScrollerCompat(Context context) {
		scroller = new OverScroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY) {
	        // Unlike the Scroller-based variant, overX and overY are passed on here, so a fling
	        // may run past the min and max bounds by up to those amounts.
	        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
	                minY, maxY, overX, overY);
	}

	@Override
	public void forceFinished(boolean finished) {
	        scroller.forceFinished(finished);
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}
}
