/*
 * Requests the next page while currentPage, the last page asked for, does not exceed totalPages as
 * computed by FileListPageTask. Once it does, the list view is told that loading succeeded, so the
 * load-more footer stops instead of requesting again. With currentPage 2 and totalPages 3,
 * loadNextPage is called and asks for page 3.
 */
package com.mivaro.netdisk.ui.frame;

import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.view.OnLoadMoreListener;

/**
 * 加载更多监听事件
 */
class LoadMoreListener implements OnLoadMoreListener {

    final NetDiskFileListFragment fragment;

    LoadMoreListener(NetDiskFileListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        LogUtil.logInfo(fragment.logTag, "currentpage " + fragment.currentPage + " totalpages " + fragment.totalPages);

        if (fragment.currentPage <= fragment.totalPages) {
            LogUtil.logInfo(fragment.logTag, "onLoadMore");
            fragment.loadNextPage();
        } else {
            fragment.listView.setLoadSuccess(true);
        }
    }
}
