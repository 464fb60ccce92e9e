/*
 * Broadcast receiver that reacts only to the action "filelist_backup_finish", compared ignoring
 * case. It switches the photo activity to the FileList source, turns off load-more, marks loading
 * as done and reloads the list.
 */
package com.mivaro.netdisk.ui.databackup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.netdisk.ui.frame.FileListSource;
import com.mivaro.netdisk.utils.tools.LogUtil;

class ManagerFileListReceiver extends BroadcastReceiver {
	final ManagerAsynPhotoActivity activity;

	ManagerFileListReceiver(ManagerAsynPhotoActivity managerAsynPhotoActivity) {
		activity = managerAsynPhotoActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if (intent.getAction().equalsIgnoreCase("filelist_backup_finish")) {
			LogUtil.logInfo("FileListBackUpFinishReceiver", "PictureTypeFragment");
			this.activity.listType = FileListSource.FileList;
			this.activity.gridView.setLoadDisabled(true);
			this.activity.gridView.setLoadSuccess(true);
			this.activity.reload();
		}
	}
}
