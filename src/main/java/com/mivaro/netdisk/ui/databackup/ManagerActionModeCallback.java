/*
 * Drives the selection action mode of ManagerAsynPhotoActivity. While the mode is shown,
 * pull-to-refresh is off and the file operator's bottom bar is visible and holds the mode.
 * Destroying the mode reverses all of this and turns select mode off on the adapter.
 */
package com.mivaro.netdisk.ui.databackup;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.mivaro.netdisk.R;

class ManagerActionModeCallback implements ActionMode.Callback {
	final ManagerAsynPhotoActivity activity;

	ManagerActionModeCallback(ManagerAsynPhotoActivity managerAsynPhotoActivity) {
		activity = managerAsynPhotoActivity;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode,
			MenuItem item) {
		if (item.getItemId() == R.id.all_select)
			this.activity.fileOperator.onSelectAllItemClicked(item);
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode,
			Menu menu) {
		mode.getMenuInflater().inflate(R.menu.file_option_item,
				menu);
		// Stores the mode on the activity; the item click listeners read it to decide between
		// selecting an item and opening it.
		this.activity.actionMode = mode;
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		this.activity.pullToRefreshAttacher.setRefreshEnabled(true);
		// Passes 8, the value of View.GONE; onPrepareActionMode passes 0, the value of
		// View.VISIBLE.
		this.activity.fileOperator.setBottomBarVisibility(8);
		this.activity.fileOperator.setActionMode(null);
		this.activity.fileInfoAdapter.setSelectMode(false);
		this.activity.actionMode = null;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		this.activity.pullToRefreshAttacher.setRefreshEnabled(false);
		this.activity.fileOperator.setBottomBarVisibility(0);
		this.activity.fileOperator.setActionMode(mode);
		return true;
	}
}
