/*
 * Load-more callback for the grid. While pageIndex is at most pageCount it loads the next page, so
 * page 3 of 3 still loads. When pageIndex passes pageCount, as with page 4 of 3, it only marks
 * loading as finished on the grid.
 */
package com.mivaro.netdisk.ui.databackup;

import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.view.OnActionListener;

class ManagerLoadMoreListener implements OnActionListener {
	final ManagerAsynPhotoActivity activity;

	ManagerLoadMoreListener(ManagerAsynPhotoActivity managerAsynPhotoActivity) {
		activity = managerAsynPhotoActivity;
	}

	@Override
	public void onAction() {
		LogUtil.logInfo(this.activity.tag, "currentpage " + this.activity.pageIndex + " totalpages " + this.activity.pageCount);
		if (this.activity.pageIndex <= this.activity.pageCount) {
			LogUtil.logInfo(this.activity.tag, "onLoadMore");
			this.activity.loadNextPage();
			return;
		}
		this.activity.gridView.setLoadSuccess(true);
	}
}
