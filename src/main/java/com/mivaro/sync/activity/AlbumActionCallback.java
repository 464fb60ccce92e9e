/*
 * Drives the contextual action bar for the album grid. Creating the mode inflates the menu and
 * stores the mode on the activity, and preparing it shows the bottom bar. The select-all item
 * switches between selecting every album and clearing all. Destroying the mode hides the bar,
 * drops the mode reference, and resets the selection to the saved album ids.
 */
package com.mivaro.sync.activity;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

class AlbumActionCallback implements ActionMode.Callback {

	final SetSyncAlbumActivity activity;

	AlbumActionCallback(SetSyncAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.all_select:
				// The item's current title decides the direction. After a select-all, the title
				// becomes the cancel text, so the next click clears.
				if (item.getTitle().equals("全选")) {
					item.setTitle(R.string.cancle_all_select);
					// Clearing first matters because toggleSelection flips each position. Without
					// it, already-selected albums would be deselected.
					activity.albumAdapter.clearSelection();
					for (int posstion = 0; posstion < activity.albumAdapter.getItems().size(); posstion++) {
						activity.albumAdapter.toggleSelection(posstion);
					}
				} else {
					item.setTitle(R.string.all_select);
					activity.albumAdapter.clearSelection();
				}
				activity.albumAdapter.notifyDataSetChanged();
				activity.actionMode.setTitle("已选择" + activity.albumAdapter.getSelectedItems().size() + "个");
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.file_option_item, menu);
		activity.actionMode = mode;
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		activity.bottomView.setVisibility(View.GONE);
		activity.albumAdapter.getSelectedItems().clear();
		// Rebuilding from the stored ids discards any unsaved picks made during the mode.
		activity.restoreSelection(activity.albumAdapter.getItems());
		activity.albumAdapter.notifyDataSetChanged();
		activity.actionMode = null;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		activity.bottomView.setVisibility(View.VISIBLE);
		return true;
	}
}
