package com.mivaro.netdisk.ui.setting;

import com.mivaro.netdisk.utils.view.RefreshListener;

/**
 * 下拉刷新重新从第一页加载；加载更多时还有下一页才请求
 */
class ShareRefreshListener implements RefreshListener {
    final MyShareCenterActivity activity;

    ShareRefreshListener(MyShareCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshList();
    }

    @Override
    public void onLoadMore() {
        activity.isRefresh = false;
        if (activity.pageNumber <= activity.pageCount) {
            activity.loadNextPage();
        } else {
            activity.fileListView.setLoadResult(true);
        }
    }
}
