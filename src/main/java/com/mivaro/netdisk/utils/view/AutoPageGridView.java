/*
 * Wraps a GridView and a load-more footer, both looked up among this layout's inflated children in
 * onFinishInflate, and drives a footer with three states: normal, loading and error. A load starts
 * when the footer is tapped, or when autoLoad is on and a scroll-state change happens near the end
 * of the grid. Either way the footer switches to loading and the listener's onAction is called.
 * The host must report the result through setLoadSuccess, because no further load starts while the
 * state stays loading.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.netdisk.R;

public class AutoPageGridView extends RelativeLayout implements View.OnClickListener, AbsListView.OnScrollListener {

	// 上拉加载更多
	private View footerView;
	/** 加载更多文字 **/
	private TextView loadMoreText;
	/** 加载进度圈 **/
	private View progressLayout;
	/** 内部事件响应器 **/
	private OnActionListener listener;
	/** 加载状态 **/
	private ListRefreshState state = ListRefreshState.LV_NORMAL;
	/** 是否自动加载 **/
	private boolean autoLoad = false;
	/** 加载状态是否禁用 **/
	private boolean loadDisabled = false;
	private GridView gridView;

	/**
	 * 加载状态展示
	 * 
	 * @param state
	 */
	private void showState(ListRefreshState state) {
		// Only this method changes state, so the loading guard in onClick and onScrollStateChanged
		// relies on every path going through it. The error state shows retry text, and a tap on
		// the footer can start the load again.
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
	 * 
	 * @param context
	 */
	private void initFooter(Context context) {
		// 上拉加载更多视图
		 footerView = findViewById(R.id.footer_layout);
		// The footer and its children must exist in the inflated layout under these ids, and the
		// cast requires progress_layout to be a LinearLayout.
		loadMoreText = (TextView)footerView.findViewById(R.id.load_more_tv);
		progressLayout = (LinearLayout)footerView.findViewById(R.id.progress_layout);
		// Taps anywhere on the footer, not only on its text, start a load.
		this.footerView.setOnClickListener(this);
	}
	
	public GridView getGridView(){
		return gridView;
	}
	
	/**
	 * If a caller later sets its own scroll listener on getGridView(), this one is replaced and
	 * automatic loading stops.
	 */
	public void initGridView(Context context) {
		this.gridView = (GridView)findViewById(R.id.grid_view);
		gridView.setOnScrollListener(this);
		initFooter(context);
	}
	
	/**
	 * 设置加载更多的监听
	 * @param listener
	 */
	public void setListener(OnActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否加载成功，成功的话改状态，失败的话提示加载失败
	 * 
	 * @param success
	 */
	public void setLoadSuccess(boolean success) {
		// Must be called after each onAction so the state leaves loading; true just hides the
		// progress.
		if (success) {
			showState(ListRefreshState.LV_NORMAL);
		} else {
			showState(ListRefreshState.LV_ERROR);
		}
	}

	/**
	 * 设置是否禁用加载
	 * @param disabled
	 */
	public void setLoadDisabled(boolean disabled) {
		// While disabled, neither taps nor scrolling start a load, and the footer keeps its
		// current look.
		loadDisabled = disabled;
	}

	/**
	 * 设置是否自动加载
	 * @param autoLoad
	 */
	public void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}
	
	@Override
	public void onClick(View view) {
		// Ignored while a load is running, so repeated taps call onAction only once per load.
		if (listener != null && state != ListRefreshState.LV_LOADING && !loadDisabled) {
			showState(ListRefreshState.LV_LOADING);
			listener.onAction();
		}
	}

	public AutoPageGridView(Context context) {
		super(context);
	}

	public AutoPageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoPageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** {@inheritDoc} */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs once the layout's children exist, so the child lookups in initGridView can succeed.
		initGridView(getContext());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires on every scroll-state change, idle included. A load starts only past position 4
		// and within 4 items of the end: with 20 items, last visible 16 gives 20 - 16 = 4 and
		// loads, while last visible 15 gives 5 and does not.
		if (autoLoad) {
			int lastVisibleItem = view.getLastVisiblePosition();
			int itemCount = view.getCount();
			if (lastVisibleItem > 4 && (itemCount - lastVisibleItem) <= 4 && listener != null && state != ListRefreshState.LV_LOADING && !loadDisabled) {
				showState(ListRefreshState.LV_LOADING);
				listener.onAction();
			}
		}
	}
	

}
