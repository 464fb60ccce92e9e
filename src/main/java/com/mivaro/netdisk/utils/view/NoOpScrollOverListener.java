/*
 * Implements all five ScrollOverListener callbacks as no-ops that return false, so no touch, fling
 * or over-scroll event is reported as handled. The list view passed in is only stored.
 */
package com.mivaro.netdisk.utils.view;

import android.view.MotionEvent;

class NoOpScrollOverListener implements ScrollOverListener {

	NoOpScrollOverListener(ScrollOverListView scrollOverListView) {
		listView = scrollOverListView;
	}

	final ScrollOverListView listView;

	@Override
	public boolean onOverScroll(int scrollX) {

		return false;
	}

	@Override
	public boolean onTouchDown(MotionEvent ev) {

		return false;
	}

	@Override
	public boolean onTouchMove(MotionEvent ev, int delta) {

		return false;
	}

	@Override
	public boolean onFling(int velocity) {

		return false;
	}

	@Override
	public boolean onTouchUp(MotionEvent ev) {

		return false;
	}

}
