/*
 * Ties the contextual action bar used for multi-selection to the fragment's screen state. While
 * the mode is active, pull-to-refresh is disabled, the main toolbar is hidden, the bottom bar is
 * shown and the mode is handed to the fragment's operator. Ending the mode reverses each of these
 * steps and turns off select mode in the adapter. The fragment's actionMode field is set when the
 * mode is created and cleared when it is destroyed, and other classes in the package test that
 * field to decide whether selection is active.
 */
package com.mivaro.netdisk.ui.frame;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

class FileActionModeCallback implements ActionMode.Callback {
	final  FileTypeFragment fragment;

	FileActionModeCallback(FileTypeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Only select-all is handled here. True is still returned for every item, so the click is
		// always treated as consumed.
		if (item.getItemId() == R.id.all_select) {
			fragment.operator.onSelectAllItemClicked(item);
		}
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.file_option_item, menu);
		// This runs inside startActionMode, so the field is already set before that call returns
		// and assigns it again.
		fragment.actionMode = mode;
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		fragment.refreshHelper.setRefreshEnabled(true);
		fragment.operator.setBottomBarVisibility(View.GONE);
		// Undoes everything onPrepareActionMode did, so the pull-to-refresh, toolbar and bottom
		// bar states go back to normal.
		fragment.operator.setActionMode(null);
		((MainActivity) fragment.getActivity())
				.setToolbarVisibility(View.VISIBLE);
		fragment.adapter.setSelectMode(false);
		fragment.actionMode = null;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		fragment.refreshHelper.setRefreshEnabled(false);
		((MainActivity) fragment.getActivity())
				.setToolbarVisibility(View.GONE);
		fragment.operator.setBottomBarVisibility(View.VISIBLE);
		fragment.operator.setActionMode(mode);
		return true;
	}
}
