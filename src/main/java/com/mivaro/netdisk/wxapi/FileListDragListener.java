package com.mivaro.netdisk.wxapi;

import com.mivaro.netdisk.ui.frame.FileListSource;
import com.mivaro.netdisk.utils.view.RefreshListener;

/**
 * Pull down reloads the folder (with a backed-up file list, the changes are fetched first); the
 * footer loads the next page of a folder read from the server.
 */
class FileListDragListener implements RefreshListener {

	final GetSNCloudFileActivity activity;

	FileListDragListener(GetSNCloudFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (!activity.restoreFromLocal()) {
			activity.reload(activity.folderId, activity.timePoint);
		}
	}

	@Override
	public void onLoadMore() {
		// A folder read from the local file list comes in one page.
		if (activity.dataSource == FileListSource.NetWork && activity.pageIndex <= activity.pageCount) {
			activity.isFirstPage = false;
			activity.loadFolder(activity.folderId, activity.timePoint);
		} else {
			activity.fileListView.setLoadResult(true);
		}
	}
}
