/*
 * Switches the fragment to the local-database source once the "filelist_backup_finish" broadcast
 * arrives, then reloads from page one. The fragment registers this receiver in onActivityCreated
 * and unregisters it in onDestroy.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.netdisk.utils.tools.LogUtil;

/**
 * 备份完成之后刷新列表
 */
class FileTypeBackupFinishReceiver extends BroadcastReceiver {
	final FileTypeFragment fragment;

	FileTypeBackupFinishReceiver(FileTypeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase("filelist_backup_finish")) {
			LogUtil.logInfo("FileListBackUpFinishReceiver", "FileTypeFragment");
			// The mode is changed before the reload, so reloadFirstPage and all later pages query
			// the database instead of the server.
			fragment.listMode = FileListSource.FileList;
			fragment.listView.setLoadSuccess(true);
			fragment.reloadFirstPage();

		}
	}
}
