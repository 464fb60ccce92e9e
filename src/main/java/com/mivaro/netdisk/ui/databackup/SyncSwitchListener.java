/*
 * Applies the backup switch state: it saves the choice through NetDiskDbUtil, shows the fragment's
 * hideView only while the switch is on, and turns PhotoAutoSyncManager's auto-sync on or off to
 * match.
 */
package com.mivaro.netdisk.ui.databackup;

import android.view.View;
import android.widget.CompoundButton;

import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.core.upload.PhotoAutoSyncManager;

/**
 * 监听状态改变事件的类
 *
 */
class SyncSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AlbumBackupFragment fragment;

	SyncSwitchListener(AlbumBackupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Saved first, so the stored flag read back in onActivityCreated matches the switch.
		NetDiskDbUtil.setAutoAsyncAlbum(fragment.getActivity(), checked);
		if (checked) {
			fragment.hideView.setVisibility(View.VISIBLE);
			PhotoAutoSyncManager.getInstance().setAutoSyncEnabled(true);
		} else {
			fragment.hideView.setVisibility(View.GONE);
			PhotoAutoSyncManager.getInstance().setAutoSyncEnabled(false);
		}
	}

}
