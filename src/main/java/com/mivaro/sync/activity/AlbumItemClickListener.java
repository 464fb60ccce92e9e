/*
 * Handles taps on album cells. With no action mode, a tap starts one, selects the tapped album,
 * turns on select mode and redraws the grid. During the mode, a tap toggles that album and shows
 * or hides its check mark on the tapped view only. Both paths refresh the count in the title.
 */
package com.mivaro.sync.activity;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.R;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	final SetSyncAlbumActivity activity;

	AlbumItemClickListener(SetSyncAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
	                        int position, long id) {
		if (activity.actionMode == null) {
			activity.actionMode = activity.startActionMode(activity.actionCallback);
			activity.albumAdapter.toggleSelection(position);
			activity.albumAdapter.setSelectMode(true);
			activity.albumAdapter.notifyDataSetChanged();
			activity.updateActionTitle();
		} else {
			if (activity.actionMode == null) {
				// do nothing
			} else {
				activity.albumAdapter.toggleSelection(position);
				// Updating just this cell's check image avoids redrawing the whole grid.
				View gouView = view.findViewById(R.id.image_check);
				if (activity.albumAdapter.isSelected(position)) {
					gouView.setVisibility(View.VISIBLE);
				} else {
					gouView.setVisibility(View.GONE);
				}
				activity.updateActionTitle();
			}
		}
	}
}
