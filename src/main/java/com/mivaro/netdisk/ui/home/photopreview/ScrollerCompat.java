/*
 * Wraps fling scrolling behind one interface. create returns the Scroller-based ScrollerImpl below
 * API 9 and the OverScroller-based OverScrollerCompat from API 9 up.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.content.Context;
import android.os.Build;

public abstract class ScrollerCompat {
	public static ScrollerCompat create(Context context) {
		if (Build.VERSION.SDK_INT < 9) {
			return new ScrollerImpl(context);
		} else {
			return new OverScrollerCompat(context);
		}
	}

	public abstract boolean computeScrollOffset();

	public abstract void fling(int startX, int startY, int velocityX,
			int velocityY, int minX, int maxX, int minY, int maxY, int overX,
			int overY);

	public abstract void forceFinished(boolean finished);

	public abstract int getCurrX();

	public abstract int getCurrY();
}
