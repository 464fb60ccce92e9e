/*
 * Paging hook for the safe box list. It logs the page state, then loads the next page while
 * pageIndex is at most totalPages, or otherwise tells the list that loading is done.
 */
package com.mivaro.netdisk.ui.home;

import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.view.OnLoadMoreListener;

class SafeBoxLoadMoreListener implements OnLoadMoreListener {

  final SafeBoxActivity activity;

  SafeBoxLoadMoreListener(SafeBoxActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoadMore() {
    LogUtil.logInfo(activity.logTag, "currentpage " + activity.pageIndex
        + " totalpages " + activity.totalPages);
    // The comparison is inclusive: pageIndex 3 with totalPages 3 still loads, while 4 of 3 stops.
    if (activity.pageIndex <= activity.totalPages) {
      LogUtil.logInfo(activity.logTag, "onLoadMore");
      activity.loadNextPage();
    } else {
      activity.fileListView.setLoadSuccess(true);
    }
  }
}
