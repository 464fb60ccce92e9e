/*
 * Extends ListView with a header holding a placeholder view, a tap-to-load-more footer, and
 * per-position pixel offsets for working out how far the list has scrolled. The constructors add
 * the header, register QuickReturnGlobalLayoutListener and QuickReturnScrollListener with this
 * view, then add the footer; those helpers are given this view and its package-private fields.
 * measureItems must run after an adapter is set and before getScrollOffset, which reads the
 * offsets it stores. A footer tap moves loadState to LV_LOADING and calls the OnLoadMoreListener,
 * and the caller ends the cycle with setLoadSuccess.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.tools.LogUtil;

public class QuickReturnListView extends ListView implements
		View.OnClickListener {
	private View headerView;
	View customPlaceholderView;
	View placeholderView;
	/** view and click listener for load more */
	private View loadMoreView;
	private TextView loadMoreText;
	/** view for progress bar status when loading */
	private View progressLayout;
	private View footerView;
	private int totalHeight;
	private int itemCount;
	private int[] itemOffsets;
	private String logTag = "QuickReturnListView";
	private boolean measured = false;
	// quick-return state (0 on screen, 1 off screen, 2 returning) and the values the listeners keep
	int scrollOffset = 0;
	// lowest translation seen
	int lastY;
	// cached total height of the items
	int lastVisibleItem;
	// height of the quick-return view
	int extraHeight;
	// pixels scrolled from the top
	int pendingScroll = 0;
	TranslateAnimation translateAnimation;
	OnLoadMoreListener loadMoreListener;
	ListLoadState loadState = ListLoadState.LV_NORMAL;
	boolean loadMoreEnabled = true;
	// While true, clicks on the load more view do not start loading
	boolean loadLocked = false;

	public QuickReturnListView(Context context) {
		super(context);
		initHeader(context);
		initFooter(context);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public QuickReturnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
		initFooter(context);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	private void initFooter(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		footerView = inflater.inflate(R.layout.drag_listview_footer, null);
		loadMoreView = footerView.findViewById(R.id.load_more_view);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more_tv);
		progressLayout = (LinearLayout) footerView
				.findViewById(R.id.progress_layout);
		loadMoreView.setOnClickListener(this);
		addFooterView(footerView);
		setFooterDividersEnabled(false);
	}

	/**
	 * Footer views are updated first and the state recorded last: LV_NORMAL hides both progress
	 * and retry text, LV_LOADING shows only progress, LV_ERROR shows only the retry text.
	 */
	void setLoadState(ListLoadState state) {
		switch (state) {
		case LV_NORMAL:
			progressLayout.setVisibility(View.GONE);
			loadMoreText.setVisibility(View.GONE);
			break;
		case LV_LOADING:
			progressLayout.setVisibility(View.VISIBLE);
			loadMoreText.setVisibility(View.GONE);
			break;
		case LV_ERROR:
			progressLayout.setVisibility(View.GONE);
			loadMoreText.setVisibility(View.VISIBLE);
			loadMoreText.setText("加载失败，请重试");
			break;
		}
		loadState = state;
	}

	private void initHeader(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.header, null);
		placeholderView = headerView.findViewById(R.id.placeholder);
		addHeaderView(headerView);
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new QuickReturnGlobalLayoutListener(this));
		// A ListView keeps a single scroll listener, so a later setOnScrollListener call from
		// outside replaces this one.
		setOnScrollListener(new QuickReturnScrollListener(this));
	}

	public int getTotalHeight() {
		return totalHeight;
	}

	public void setPlaceholderView(View view) {
		customPlaceholderView = view;
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setLoadSuccess(boolean success) {
		if (success)
			setLoadState(ListLoadState.LV_NORMAL);
		else
			setLoadState(ListLoadState.LV_ERROR);
	}

	public void measureItems() {
		View view;
		// getAdapter returns the wrapping adapter, so the count and positions include the header
		// at position 0 and the footer at the end. The cached offsets are reused whenever the
		// count matches, even if heights have changed.
		itemCount = getAdapter().getCount();
		if (itemOffsets != null && itemOffsets.length == itemCount) {
			// no need for re-calculating
			return;
		}
		totalHeight = 0;
		itemOffsets = new int[itemCount];
		int itemHeight = 0;
		if (itemCount - getHeaderViewsCount() > 0) {
			// Position 1 is measured once with an unspecified size, and its height stands in for
			// every position after 0.
			view = getAdapter().getView(1, null, this);
			LogUtil.logInfo(logTag, "View is " + view);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			view.setLayoutParams(layoutParams);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = view.getMeasuredHeight();
		}
		LogUtil.logInfo(logTag, "mHeight " + totalHeight + "mItemCount "
				+ itemCount + " itemHeight " + itemHeight
				+ " getHeaderViewsCount " + getHeaderViewsCount());
		// Each entry is the running total before that position: a 200 px header and 60 px rows
		// over four positions give offsets 0, 200, 260, 320 and a totalHeight of 380.
		for (int i = 0; i < itemCount; i++) {
			itemOffsets[i] = totalHeight;
			if (i == 0) {
				view = getAdapter().getView(i, null, this);
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				totalHeight += view.getMeasuredHeight();
			} else {
				totalHeight += itemHeight;
			}
		}
		LogUtil.logInfo(logTag, "width height " + getWidth() + " " + getHeight());
		measured = true;
	}

	public void setLoadLocked(boolean loadLocked) {
		this.loadLocked = loadLocked;
	}

	public boolean isMeasured() {
		return measured;
	}

	public int getScrollOffset() {
		int firstVisibleItem = getFirstVisiblePosition();
		View firstVisibaleItemView = getChildAt(0);
		int top = firstVisibaleItemView.getTop();
		// The first visible position's offset minus its top, which is zero or negative once it is
		// partly scrolled off: offset 260 with top -20 gives 280. Needs at least one child and
		// measured offsets.
		return itemOffsets[firstVisibleItem] - top;
	}

	@Override
	public void onClick(View view) {
		// Ignored while a load runs or the list is locked, so repeated taps start one load; the
		// state is set before the callback so a synchronous setLoadSuccess is not overwritten.
		if (loadMoreListener != null && loadState != ListLoadState.LV_LOADING
				&& !loadLocked) {
			setLoadState(ListLoadState.LV_LOADING);
			loadMoreListener.onLoadMore();
		}
	}
}
