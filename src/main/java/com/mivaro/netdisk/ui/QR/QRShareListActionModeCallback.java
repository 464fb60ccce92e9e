package com.mivaro.netdisk.ui.QR;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.mivaro.netdisk.R;

/**
 * Selection mode of the scanned share list: the title counts the selected files and the menu item
 * selects or clears them all.
 */
class QRShareListActionModeCallback implements ActionMode.Callback {

	final QRShareListActivity activity;

	QRShareListActionModeCallback(QRShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.file_option_item, menu);
		activity.actionMode = mode;
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (item.getItemId() == R.id.all_select) {
			if (item.getTitle().equals("全选")) {
				item.setTitle(R.string.cancle_all_select);
				activity.adapter.clearSelection();
				for (int i = 0; i < activity.adapter.getCount(); i++) {
					activity.adapter.toggleSelection(i);
				}
			} else {
				item.setTitle(R.string.all_select);
				activity.adapter.clearSelection();
			}
			activity.adapter.notifyDataSetChanged();
			mode.setTitle("已选择" + activity.adapter.getSelectedItems().size() + "个");
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		activity.adapter.clearSelection();
		activity.adapter.notifyDataSetChanged();
		activity.actionMode = null;
	}
}
