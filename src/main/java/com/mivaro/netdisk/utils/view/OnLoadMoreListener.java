/*
 * Single callback with no arguments, carrying no page or position.
 */
package com.mivaro.netdisk.utils.view;

/**
 * 列表滚动到底部时，加载更多监听接口
 *
 */
public interface OnLoadMoreListener {
    public void onLoadMore();
}
