/*
 * Routes row taps: outside selection mode the task goes to the fragment's onResult to be paused,
 * resumed, retried or opened; in selection mode the tap toggles that row.
 */
package com.mivaro.netdisk.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.core.download.DownloadTaskInfo;

class TaskItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadManagerFragment fragment;

	TaskItemClickListener(DownloadManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (fragment.actionMode == null) {
			DownloadTaskInfo task = (DownloadTaskInfo) fragment.taskAdapter
					.getItem(position);

			fragment.onResult(task);
		} else {
			fragment.updateItemSelection(view, position);
		}
	}

}
