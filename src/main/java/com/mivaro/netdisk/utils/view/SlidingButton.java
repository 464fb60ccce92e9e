/*
 * Vertical LinearLayout that shows its checked state by scrolling its content a fixed 25 dp.
 * setChecked starts a Scroller animation. computeScroll, called during each draw, then steps
 * scrollTo until the Scroller finishes, and after that turns off the children's drawing cache.
 * Clicks reach an OnSlidingButtonSelectedListener before normal click handling, and accessibility
 * services see a checkable view with its current state.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class SlidingButton extends LinearLayout {

	/**
	 * Given in dp and converted to pixels in initScroller; at density 2.0, 25 becomes 50.
	 */
	private int scrollDistance = 25;

	private int animDuration = 300;

	private Scroller scroller;

	private boolean checked;

	private OnSlidingButtonSelectedListener listener;

	public SlidingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	public SlidingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}

	private void animateScroll(int dx) {
		scroller.startScroll(getScrollX(), getScrollY(), dx, getScrollY(), animDuration);
		invalidate();
	}

	private void initScroller(Context context) {
		scroller = new Scroller(context);
		scrollDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollDistance, context
				.getResources().getDisplayMetrics());
		setOrientation(VERTICAL);
	}

	private void disableDrawingCache() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.setDrawingCacheEnabled(false);
		}
	}

	public void notifyListener() {
		if (listener != null) {
			listener.onButtonSelected(this);
		}
	}

	public void setListener(OnSlidingButtonSelectedListener listener) {
		this.listener = listener;
	}

	public void setChecked(boolean checked) {
		// Calls with the current state do nothing, so the offset never builds up. Checking scrolls
		// by minus the distance and unchecking by plus the distance, so a check followed by an
		// uncheck returns to the start.
		if (this.checked != checked) {
			this.checked = checked;
			if (this.checked) {
				animateScroll(0 - scrollDistance);
			} else {
				animateScroll(scrollDistance);
			}
		}
	}

	@Override
	public void computeScroll() {

		if (!scroller.isFinished()) {
			if (scroller.computeScrollOffset()) {
				int oldX = getScrollX();
				int oldY = getScrollY();
				int x = scroller.getCurrX();
				int y = scroller.getCurrY();

				// Calling scrollTo only when the position changed avoids an extra postInvalidate
				// from the overridden scrollTo.
				if (oldX != x || oldY != y) {
					scrollTo(x, y);
				}

				invalidate(); // Keep on drawing until the animation has
								// finished.
			} else {
				disableDrawingCache();
			}
		} else {
			disableDrawingCache();
		}
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(SlidingButton.class.getName());
		event.setChecked(checked);
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(SlidingButton.class.getName());
		info.setCheckable(true);
		info.setChecked(checked);
	}

	@Override
	public boolean performClick() {
		notifyListener();
		return super.performClick();
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		postInvalidate();
	}

}
