/*
 * Handles a tap in the net-disk search list. In action mode it toggles the tapped item's
 * selection. Otherwise types "2" and "3" set selectedFile and request the media file through
 * HomeActions. Type "1" opens the photo preview over all listed items, and any other type is
 * opened or downloaded by the fragment.
 */
package com.mivaro.netdisk.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.model.FileInfo;

class SearchMyNetDiskItemClickListener implements AdapterView.OnItemClickListener {
	final SearchMyNetDiskFragment fragment;

	SearchMyNetDiskItemClickListener(SearchMyNetDiskFragment searchfragment) {
		fragment = searchfragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.actionMode != null) {
			fragment.fileOperator.onCheckBoxToggled(view, position);
		} else {
			FileInfo file = fragment.adapter.getItem(position);
			if (file.getFileType().equalsIgnoreCase("2") || file.getFileType().equalsIgnoreCase("3")) {
				fragment.selectedFile = file;
				HomeActions.openMediaFile((SuningNetDiskActivity) fragment.getActivity(), fragment, file, fragment.loadingDialog);
				return;
			}
			if (file.getFileType().equalsIgnoreCase("1")) {
				fragment.openPhotoPreview(file, fragment.adapter.getItems());
			} else {
				fragment.openOrDownloadFile(file, fragment.getActivity());
			}
		}
	}
}
