/*
 * Runs the selection action mode for the net-disk search list and writes its state back into the
 * fragment's package-visible fields. Creating the mode inflates the file option menu and stores
 * the mode in fragment.actionMode. Preparing it turns off pull-to-refresh and shows the file
 * operator's bottom bar. Destroying it reverses both, leaves select mode and sets actionMode back
 * to null, which the click listeners read to choose between selecting and opening.
 */
package com.mivaro.netdisk.ui.home;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

class SearchMyNetDiskActionCallback implements ActionMode.Callback {
	final SearchMyNetDiskFragment fragment;

	SearchMyNetDiskActionCallback(SearchMyNetDiskFragment searchfragment) {
		fragment = searchfragment;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		// Only select-all is handled here, yet true is returned for any item.
		if (menuItem.getItemId() == R.id.all_select) {
			fragment.fileOperator.onSelectAllItemClicked(menuItem);
		}
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		actionMode.getMenuInflater().inflate(R.menu.file_option_item, menu);
		fragment.actionMode = actionMode;
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		fragment.pullToRefresh.setRefreshEnabled(true);
		fragment.fileOperator.setBottomBarVisibility(View.GONE);
		fragment.fileOperator.setActionMode(null);
		fragment.adapter.setSelectMode(false);
		fragment.actionMode = null;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		fragment.pullToRefresh.setRefreshEnabled(false);
		fragment.fileOperator.setBottomBarVisibility(View.VISIBLE);
		fragment.fileOperator.setActionMode(actionMode);
		return true;
	}
}
