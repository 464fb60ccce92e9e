/*
 * Continue button of the mobile-data prompt: closes the dialog, turns on the wifi-tip setting so
 * checkNetworkAndResume resumes later tasks without asking, and resumes the task given at
 * construction.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.download.DownloadTaskInfo;

class ResumeDownloadListener implements DialogInterface.OnClickListener {
	final DownloadManagerFragment fragment;

	private final DownloadTaskInfo task;

	ResumeDownloadListener(DownloadManagerFragment fragment,
			DownloadTaskInfo task) {
		this.fragment = fragment;
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		SuningNetDiskApplication.getInstance().getSettings().setWifiTip(true);

		DownloadManager.getInstance().resumeTask(task);

	}
}
