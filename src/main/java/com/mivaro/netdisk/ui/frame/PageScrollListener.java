/*
 * Called by the fragment's AutoPageListView when its load-more point is reached. It either
 * requests the next page or marks loading as finished.
 */
package com.mivaro.netdisk.ui.frame;

import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.view.OnCompleteListener;

class PageScrollListener implements OnCompleteListener {
	final  FileTypeFragment fragment;

	PageScrollListener(FileTypeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		LogUtil.logInfo(fragment.TAG, "currentpage "
				+ fragment.currentPage + " totalpages " + fragment.totalPages);
		// The currentPage value is compared before loadNextPage increments it. For example, with
		// currentPage 1 and totalPages 3, page 2 is requested.
		if (fragment.currentPage <= fragment.totalPages) {
			fragment.loadNextPage();
		} else {
			fragment.listView.setLoadSuccess(true);
		}
	}
}
