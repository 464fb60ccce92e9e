package com.mivaro.netdisk.utils.view;

/**
 * DragListView 的下拉刷新和加载更多
 */
public interface RefreshListener {
	void onRefresh();

	void onLoadMore();
}
