/*
 * A long press outside selection mode starts the mode and selects the pressed row; the press is
 * always consumed, so no tap follows, and during selection mode it does nothing.
 */
package com.mivaro.netdisk.ui.home;

import android.view.View;
import android.widget.AdapterView;

class TaskItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DownloadManagerFragment fragment;

	TaskItemLongClickListener(DownloadManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		if (fragment.actionMode == null) {
			fragment.actionMode = fragment.getActivity().startActionMode(
					fragment.actionModeCallback);
			fragment.updateItemSelection(view, position);
		}
		return true;
	}

}
