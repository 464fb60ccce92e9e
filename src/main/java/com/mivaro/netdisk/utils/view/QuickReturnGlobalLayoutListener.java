/*
 * After each layout pass, if a custom placeholder exists, stores its height in extraHeight,
 * remeasures the items and keeps the total height in lastVisibleItem.
 */
package com.mivaro.netdisk.utils.view;

import android.view.ViewTreeObserver;

class QuickReturnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	QuickReturnGlobalLayoutListener(QuickReturnListView quickReturnListView) {
		view = quickReturnListView;
	}

	final QuickReturnListView view;

	@Override
	public void onGlobalLayout() {

		if (view.customPlaceholderView != null) {
			view.extraHeight = view.customPlaceholderView.getHeight();
			view.measureItems();
			view.lastVisibleItem = view.getTotalHeight();
		}

	}

}
