/*
 * Runs the download list's selection mode: creation stores the mode in the fragment, preparation
 * shows the bottom bar and turns on multi-select with an empty selection, and destruction hides
 * the bar, turns multi-select off and clears the fragment's mode.
 */
package com.mivaro.netdisk.ui.home;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

class TaskActionModeCallback implements ActionMode.Callback {
	final DownloadManagerFragment fragment;

	TaskActionModeCallback(DownloadManagerFragment menu) {
		this.fragment = menu;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem paramMenuItem) {
		if (paramMenuItem.getItemId() == R.id.all_select) {
			// The item's current title decides the direction: reading 全选 selects all and flips the
			// label to cancel, while any other title deselects all.
			if (paramMenuItem.getTitle().equals("全选")) {
				paramMenuItem.setTitle(R.string.cancle_all_select);
				fragment.setAllSelected(true);
			} else {
				paramMenuItem.setTitle(R.string.all_select);
				fragment.setAllSelected(false);
			}
		}
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu paramMenu) {
		actionMode.getMenuInflater().inflate(R.menu.file_option_item,
				paramMenu);
		fragment.actionMode = actionMode;
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		fragment.bottomView.setVisibility(View.GONE);
		fragment.actionMode = null;
		fragment.taskAdapter.setMultiSelect(false);
		fragment.taskAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu paramMenu) {
		fragment.bottomView.setVisibility(View.VISIBLE);
		fragment.taskAdapter.clearSelection();
		fragment.taskAdapter.setMultiSelect(true);
		fragment.taskAdapter.notifyDataSetChanged();
		return true;
	}
}
