/*
 * Confirm handler for deleting download tasks. It saves the checkbox choice as the app setting,
 * removes the selected tasks from the download manager and, when the box is checked, deletes each
 * task's local file.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.download.DownloadTaskInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 删除下载任务
 */

class DeleteDownloadsClickListener implements DialogInterface.OnClickListener {

	private final CheckBox checkBox;
	final DownloadManagerFragment fragment;

	DeleteDownloadsClickListener(DownloadManagerFragment fragment, CheckBox checkBox) {
		this.fragment = fragment;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Persists the checkbox state as the setting for deleting local files together with their
		// tasks.
		SuningNetDiskApplication.getInstance().getSettings().setTogetherDeleteLocalFile(checkBox.isChecked());

		// Takes a snapshot of the selected tasks; the same list is passed to the manager and then
		// walked below for file deletion.
		final List<DownloadTaskInfo> removeTasks = new ArrayList<DownloadTaskInfo>();
		removeTasks.addAll(fragment.taskAdapter.getSelectedTasks());

		DownloadManager.getInstance().removeTasks(removeTasks);

		if (checkBox.isChecked()) {
			for (DownloadTaskInfo task : removeTasks) {
				// Tasks with no local path, or whose file no longer exists, are skipped; the
				// result of delete is not checked.
				if (task.getLocalPath() != null) {
					File delFile = new File(task.getLocalPath());
					if (delFile.exists()) {
						delFile.delete();
					}
				}
			}
		}
		dialog.dismiss();
	}
}
