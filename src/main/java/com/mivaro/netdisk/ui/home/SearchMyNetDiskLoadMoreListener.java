/*
 * Called when the list reaches its end; it requests the next page while currentPage is at most
 * totalPages. Once all 3 of 3 pages have loaded, currentPage is 4, so the list is only marked as
 * loaded.
 */
package com.mivaro.netdisk.ui.home;

import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.view.OnCompleteListener;

class SearchMyNetDiskLoadMoreListener implements OnCompleteListener {
	final SearchMyNetDiskFragment fragment;

	SearchMyNetDiskLoadMoreListener(SearchMyNetDiskFragment searchfragment) {
		fragment = searchfragment;
	}

	@Override
	public void onComplete() {
		LogUtil.logInfo(fragment.tag, "currentpage " + fragment.currentPage + " totalpages " + fragment.totalPages);
		if (fragment.currentPage <= fragment.totalPages) {
			LogUtil.logInfo(fragment.tag, "onLoadMore");
			fragment.loadMore();
		} else {
			fragment.listView.setLoadSuccess(true);
		}
	}
}
