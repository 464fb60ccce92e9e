/*
 * ScrollerCompat backed by the platform Scroller for devices below API 9; each call forwards to
 * it.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.content.Context;
import android.widget.Scroller;

class ScrollerImpl extends ScrollerCompat {
	private Scroller scroller;

	public ScrollerImpl(Context context) {
		scroller = new Scroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// Scroller.fling takes no overscroll arguments, so overX and overY are dropped and the
		// fling ends within the min and max bounds.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY);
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
