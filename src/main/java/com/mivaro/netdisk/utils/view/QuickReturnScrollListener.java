/*
 * Moves a quick-return view on a QuickReturnListView and triggers loading of more items. On each
 * scroll it works out how far the placeholder has moved and runs a three-state machine kept in the
 * view's scrollOffset and lastY fields. The result shifts customPlaceholderView. When the scroll
 * state changes with the data's end in view, it sets the load state to loading and calls the
 * load-more listener.
 */
package com.mivaro.netdisk.utils.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

class QuickReturnScrollListener implements AbsListView.OnScrollListener {

	QuickReturnScrollListener(QuickReturnListView quickReturnListView) {
		view = quickReturnListView;
	}

	final QuickReturnListView view;

	@SuppressLint("NewApi")
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (this.view.customPlaceholderView != null) {
			this.view.pendingScroll = 0;
			int translationY;

			// Before the items are measured the offset stays 0, so translationY is simply the
			// placeholder's top.
			if (this.view.isMeasured()) {
				this.view.pendingScroll = this.view.getScrollOffset();
			}

			translationY = this.view.placeholderView.getTop() - this.view.pendingScroll;

			Log.d("DefaultFragment", "mPlaceHolder top "
					+ this.view.placeholderView.getTop()
					+ " mCachedVerticalScrollRange "
					+ this.view.lastVisibleItem
					+ " mListView.getHeight() " + this.view.getHeight()
					+ " mScrollY " + this.view.pendingScroll);
			Log.d("DefaultFragment", translationY + "");

			// animate `_quickReturnView` upward to disappear
			// the screen as the user scrolls down.
			switch (this.view.scrollOffset) {
			// State 0: the view follows the placeholder until translationY drops below
			// -extraHeight, then state 1 starts with that position saved in lastY.
			case 0:
				if (translationY < -this.view.extraHeight) {
					this.view.scrollOffset = 1;
					this.view.lastY = translationY;
				}
				break;
			// State 1: lastY follows the lowest translationY seen, and any rise switches to state
			// 2.
			case 1:
				// going down
				if (translationY > this.view.lastY) {
					this.view.scrollOffset = 2;
				} else {
					this.view.lastY = translationY;
				}
				break;
			// State 2: delta is how far the view has slid back in relative to lastY, clamped
			// below; the branches below can move back to state 0 or 1.
			case 2:
				// going up
				int delta = translationY - this.view.lastY
						- this.view.extraHeight;

				// Caps delta at 0 by raising lastY. For example, translationY -300, lastY -500 and
				// extraHeight 100 give delta 100, so lastY becomes -400 and delta 0.
				if (delta > 0) {
					this.view.lastY = translationY - this.view.extraHeight;
					delta = 0;
				}

				// Back at the top, state 0 resumes and the view follows translationY directly.
				if (translationY >= 0) {
					this.view.scrollOffset = 0;
					delta = translationY;
				}

				// Sliding more than the view's height back out returns to state 1 from this
				// position.
				if (delta < -this.view.extraHeight) {
					this.view.scrollOffset = 1;
					this.view.lastY = translationY;
				}

				translationY = delta;
				break;
			default:
				translationY = 0;
				break;
			}

			Log.d("DefaultFragment", "mState " + this.view.scrollOffset
					+ " mMinRawY " + this.view.lastY + " translationY "
					+ translationY);

			// On API 11 and below, a zero-length TranslateAnimation that fills after holds the
			// offset in place of setTranslationY.
			if (Build.VERSION.SDK_INT <= 11) {
				this.view.translateAnimation = new TranslateAnimation(0.0F, 0.0F,
						translationY, translationY);
				this.view.translateAnimation.setFillAfter(true);
				this.view.translateAnimation.setDuration(0L);
				this.view.customPlaceholderView.startAnimation(this.view.translateAnimation);
			} else {
				this.view.customPlaceholderView.setTranslationY(translationY);
			}

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		if (this.view.loadMoreEnabled) {
			int visibleCount = this.view.getLastVisiblePosition()
					- this.view.getHeaderViewsCount();
			int totalCount = this.view.getCount() - this.view.getHeaderViewsCount()
					- this.view.getFooterViewsCount();

			// Needs more than four data rows reached, the last data row in view, a listener, no
			// load running and no lock. For example, with 1 header, 1 footer and 20 rows, only a
			// last visible position of 21 gives visibleCount 20 and triggers.
			if ((visibleCount > 4) && (totalCount - visibleCount <= 0)
					&& (this.view.loadMoreListener != null)
					&& (this.view.loadState != ListLoadState.LV_LOADING) && !this.view.loadLocked) {
				this.view.setLoadState(ListLoadState.LV_LOADING);
				this.view.loadMoreListener.onLoadMore();

				// With the footer in view, as in that example, the counts are equal and the list
				// selects the adapter's last position.
				if (visibleCount == totalCount) {
					this.view.setSelection(this.view.getAdapter().getCount() - 1);
				}
			}
		}

	}

}
