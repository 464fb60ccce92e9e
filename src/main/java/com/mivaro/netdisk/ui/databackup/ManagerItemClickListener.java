/*
 * Tap handler for the photo grid. In action mode, a tap toggles the item's selection through the
 * file operator. Otherwise, only an item whose file type is "1" (ignoring case) opens the preview,
 * which receives the full adapter list.
 */
package com.mivaro.netdisk.ui.databackup;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.model.FileInfo;

class ManagerItemClickListener implements AdapterView.OnItemClickListener {
	final ManagerAsynPhotoActivity activity;

	ManagerItemClickListener(ManagerAsynPhotoActivity managerAsynPhotoActivity) {
		activity = managerAsynPhotoActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.activity.actionMode != null) {
			this.activity.fileOperator.onItemSelected(view, position);
		} else {
			FileInfo fileInfo = this.activity.fileInfoAdapter.getItem(position);
			if (fileInfo.getFileType().equalsIgnoreCase("1")) {
				this.activity.openPhotoPreview(fileInfo, this.activity.fileInfoAdapter.getItems());
			}
		}
	}
}
