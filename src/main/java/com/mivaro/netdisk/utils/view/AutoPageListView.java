/*
 * A ListView that adds an inflated load-more footer row and manages a footer with three states
 * (normal, loading, error) for paging. A load starts when the footer's inner load_more_view is
 * tapped, or, with autoLoad on (the default), when a scroll-state change finds the footer row
 * visible. The footer then shows progress and the listener's onComplete is called. The caller
 * reports the outcome with setLoadSuccess, and until it does, the loading state blocks further
 * loads.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.tools.LogUtil;

/**
 * 支持自动加载的ListView
 */
public class AutoPageListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener {

	/** 上拉加载更多视图 **/
	private View footerView;
	/** 加载更多视图 **/
	private View loadMoreView;
	/** 加载更多文字 **/
	private TextView loadMoreText;	
	/** 加载进度圈 **/
	private View progressLayout;
	/** 内部事件响应器 **/
	private OnCompleteListener listener;
	/** 加载状态 **/
	private ListFooterState state = ListFooterState.LV_NORMAL;
	/** 是否自动加载 **/
	private boolean autoLoad = true;
	/**加载状态是否禁用**/
	private boolean loadDisabled = false;

	
	/**
	 * 加载状态展示
	 * @param state
	 */
	private void showState(ListFooterState state) {
		// Same mapping as in the grid view. This is the only writer of state, which the load
		// guards depend on.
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
		this.state = state;
	}

	/**
	 * 初始化Footer
	 * @param context
	 */
	private void initFooter(Context context){
		// 上拉加载更多视图
		footerView = LayoutInflater.from(context).inflate(R.layout.drag_listview_footer,null);
		// Only this inner view gets the click listener, so taps elsewhere on the footer row do
		// nothing.
		loadMoreView = footerView.findViewById(R.id.load_more_view);
		loadMoreText = (TextView)footerView.findViewById(R.id.load_more_tv);
		progressLayout = (LinearLayout)footerView.findViewById(R.id.progress_layout);
		this.loadMoreView.setOnClickListener(this);
		// The footer becomes a list row, so getCount() and getLastVisiblePosition() include it,
		// and onScrollStateChanged subtracts it again.
		addFooterView(footerView);
		// initList sets dividers to false right after this call, so the false setting is the one
		// that stays.
		setFooterDividersEnabled(true);
	}
	
	public AutoPageListView(Context context){
		super(context);
		// 默认设置Footer样式
		initList(context);
	}

	public AutoPageListView(Context context, AttributeSet attrs){
		super(context, attrs);
		// 默认设置Footer样式
		initList(context);
	}

	public AutoPageListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		// 默认设置Footer样式
		initList(context);
	}
	
    /**
     * Every constructor calls this, so the footer is always present. Calling it again adds a
     * second footer and resets the scroll listener.
     */
    public void initList(Context context){
    	initFooter(context);
		setOnScrollListener(this);
		setFooterDividersEnabled(false);
		//取消快速滑动时的边界线阴影
		setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
	
	/**
	 * 设置加载更多的监听
	 * @param listener
	 */
	public void setListener(OnCompleteListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 是否加载成功，成功的话改状态，失败的话提示加载失败
	 * @param success
	 */
	public void setLoadSuccess(boolean success){
		// Must follow each onComplete to leave loading; false shows the retry text, which a tap on
		// the footer turns back into a load.
		if(success){
			showState(ListFooterState.LV_NORMAL);
		} else{
			showState(ListFooterState.LV_ERROR);
		}
	}
	
	/**
	 * 设置是否禁用加载
	 * @param disabled
	 */
	public void setLoadDisabled(boolean disabled){
		// Blocks both taps and automatic loads without changing the footer's current look.
		loadDisabled = disabled;
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View view) {
		// Ignored while loading, so a tap calls onComplete only once per load.
		if (listener != null && state != ListFooterState.LV_LOADING && !loadDisabled) {
			showState(ListFooterState.LV_LOADING);
			listener.onComplete();
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	/** {@inheritDoc} */
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Logs the autoLoad flag on every scroll-state change.
		LogUtil.logInfo("AutoPageListView", autoLoad+"");
		if (autoLoad) {
			// Positions are counted without header rows. Example with 1 header, 20 rows and 1
			// footer: getCount() is 22, so itemCount is 20. When the footer at position 21 is
			// visible, lastVisibleItem is 20, the difference is 0 and a load starts. A load never
			// starts while a data row is the last visible row.
			int lastVisibleItem = getLastVisiblePosition()-getHeaderViewsCount();
			int itemCount = getCount()-getHeaderViewsCount()-getFooterViewsCount();
			if (lastVisibleItem > 4 && (itemCount - lastVisibleItem) <= 0 && listener != null && state != ListFooterState.LV_LOADING && !loadDisabled) {
				showState(ListFooterState.LV_LOADING);
				listener.onComplete();
				// When the footer is the last visible row, the list selects the last position of
				// getAdapter(), whose count includes header and footer rows.
				if (lastVisibleItem == itemCount) {
					setSelection(this.getAdapter().getCount() - 1);
				}
			}
		}
	}
}
