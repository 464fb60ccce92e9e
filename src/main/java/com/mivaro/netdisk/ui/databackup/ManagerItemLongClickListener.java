/*
 * A long press enters selection mode. If no action mode is active, it starts one, clears any
 * earlier selection, puts the adapter in select mode, redraws the grid and selects the pressed
 * item. It returns true and consumes the press even when a mode already exists and nothing
 * changes.
 */
package com.mivaro.netdisk.ui.databackup;

import android.view.View;
import android.widget.AdapterView;

class ManagerItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ManagerAsynPhotoActivity activity;

	ManagerItemLongClickListener(ManagerAsynPhotoActivity managerAsynPhotoActivity) {
		activity = managerAsynPhotoActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
		if (this.activity.actionMode == null) {
			this.activity.actionMode = this.activity.startActionMode(this.activity.actionModeCallback);
			this.activity.fileInfoAdapter.clearSelection();
			this.activity.fileInfoAdapter.setSelectMode(true);
			this.activity.fileInfoAdapter.notifyDataSetChanged();
			this.activity.fileOperator.onItemSelected(view, position);
		}
		return true;
	}
}
