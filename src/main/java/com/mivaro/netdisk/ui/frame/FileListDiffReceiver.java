/*
 * Listens for the "filelist_need_diffirent" broadcast and calls the fragment's onRelease.
 * Depending on listMode, that either runs a diff sync or reloads page one from the server. The
 * fragment registers this receiver in onActivityCreated and unregisters it in onDestroy.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.netdisk.utils.tools.LogUtil;

class FileListDiffReceiver extends BroadcastReceiver {
	final  FileTypeFragment fragment;

	FileListDiffReceiver(FileTypeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase("filelist_need_diffirent")) {
			LogUtil.logInfo("FileListAllDiffirent", "FileTypeFragment");
			fragment.onRelease();
		}
	}
}
