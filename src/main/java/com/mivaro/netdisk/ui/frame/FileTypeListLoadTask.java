/*
 * Sorts a fetched list off the UI thread, then puts it into the adapter on the UI thread. It also
 * derives the page count, hides or shows the tip view and ends any refresh. The fragment starts it
 * from onEvent case 2 with the sort type as its only parameter.
 */
package com.mivaro.netdisk.ui.frame;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.ApiResponse;

import java.util.List;

/**
 * 异步加载文件列表
 */
class FileTypeListLoadTask extends AsyncTask<Integer, Void, Void> {

	final  FileTypeFragment fragment;
	private final List items;
	private final ApiResponse response;

	FileTypeListLoadTask(FileTypeFragment fragment, List tempFileList, ApiResponse response) {
		super();
		this.fragment = fragment;
		this.items = tempFileList;
		this.response = response;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		// Both steps stop if the fragment is detached or being removed, so a late result never
		// touches a fragment that is going away.
		if (fragment.isDetached() || fragment.isRemoving())
			return null;
		fragment.sortFileList(items, params[0]);
		return null;
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (fragment.isDetached() || fragment.isRemoving())
			return;
		fragment.adapter.clear();
		fragment.adapter.addItems(items);
		// The count is rounded up to whole pages of 50. For example, 120 gives 120/50 = 2 plus 1
		// for the remainder, so 3 pages, while 100 gives exactly 2 and 0 gives 0.
		int counttemp = Integer.parseInt(response.getCount());
		if (counttemp % 50 == 0) {
			fragment.totalPages = counttemp / 50;
		} else {
			fragment.totalPages = counttemp / 50 + 1;
		}
		if (fragment.adapter.getItems().size() == 0) {
			fragment.tipView.showTip(fragment.getResources().getString(
					R.string.no_file_tip));
		} else {
			fragment.tipView.hideLoading();
		}

		fragment.stopRefreshing();
		fragment.adapter.notifyDataSetChanged();
	}

}
