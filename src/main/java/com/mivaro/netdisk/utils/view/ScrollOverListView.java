/*
 * List view that reports pulls past its ends to a ScrollOverListener, which sees each down, up and
 * move event first. On a move it takes the finger's vertical travel since the last event. It calls
 * onOverScroll when the list shows its top and the finger moves down, and onFling when the last
 * content row shows and the finger moves up. A true answer consumes the event; otherwise ListView
 * scrolls normally.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollOverListView extends ListView {
	
	/**
	 * Starts with a NoOpScrollOverListener bound to this list.
	 */
	private ScrollOverListener overScrollHandler = new NoOpScrollOverListener(
			this);
	/**
	 * Positions at or above topBoundary count as the top, and footerCount rows are left out when
	 * detecting the bottom; resetState sets both to 0.
	 */
	private int topBoundary;
	private int footerCount;
	/**
	 * Raw screen Y of the previous event. Raw coordinates keep the delta stable while the list
	 * content itself moves.
	 */
	private int lastTouchY;

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetState();
	}

	public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resetState();
	}

	private void resetState() {
		topBoundary = 0;
		footerCount = 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventAction = event.getAction();
		int touchY = (int) event.getRawY();

		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = touchY;
			boolean consumed = overScrollHandler.onTouchDown(event);
			if (consumed) {
				lastTouchY = touchY;
				return consumed;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (overScrollHandler.onTouchUp(event)) {
				lastTouchY = touchY;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (getChildCount() == 0) {
				return super.onTouchEvent(event);
			}

			final int contentItemCount = getAdapter().getCount()
					- footerCount;
			// Positive means the finger moved down: a last Y of 500 and a current Y of 530 give
			// 30.
			final int vScrollDistance = touchY - lastTouchY;
			final int distanceFromTop = getChildAt(0).getTop();
			final int screenTopHeight = getListPaddingTop();
			final int distanceFromBottom = getChildAt(getChildCount() - 1)
					.getBottom();
			final int screenBottomHeight = getHeight() - getPaddingBottom();
			final int firstVisibleItem = getFirstVisiblePosition();

			if (overScrollHandler.onTouchMove(event, vScrollDistance)) {
				lastTouchY = touchY;
				return true;
			}
			if ((firstVisibleItem <= topBoundary)
					&& (distanceFromTop >= screenTopHeight)
					&& (vScrollDistance > 0)) {
				if (overScrollHandler.onOverScroll(vScrollDistance)) {
					lastTouchY = touchY;
					return true;
				}
			} else if ((firstVisibleItem + getChildCount() >= contentItemCount)
					&& (distanceFromBottom <= screenBottomHeight)
					&& (vScrollDistance < 0)) {
				if (overScrollHandler.onFling(vScrollDistance)) {
					lastTouchY = touchY;
					return true;
				}
			}
			break;
		default:
			break;
		}
		lastTouchY = touchY;
		return super.onTouchEvent(event);
	}
}
