/*
 * Handles taps on list rows. While an action mode is active, a tap toggles the row's selection.
 * Otherwise, rows of type "2" or "3" request a media link through HomeActions, and the result
 * comes back to the fragment's onEvent case 37. Any other row is opened or downloaded.
 */
package com.mivaro.netdisk.ui.frame;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.ui.home.HomeActions;

class FileTypeItemClickListener implements AdapterView.OnItemClickListener {
	final  FileTypeFragment fragment;

	FileTypeItemClickListener(FileTypeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.actionMode != null) {
			fragment.operator.onCheckBoxToggled(view, position);
		} else {
			FileInfo fileInfo = fragment.adapter.getItem(position);
			if (fileInfo.getFileType().equalsIgnoreCase("2")
					|| fileInfo.getFileType().equalsIgnoreCase("3")) {
				// This is stored before the request because case 37 reads it to choose the player
				// and the title.
				fragment.selectedFile = fileInfo;
				HomeActions.openMediaFile(
						(SuningNetDiskActivity) fragment.getActivity(), fragment, fileInfo,
						fragment.loadingDialog);
			} else {
				fragment.openOrDownloadFile(fileInfo,
						fragment.getActivity());
			}
		}
		
	}
}
