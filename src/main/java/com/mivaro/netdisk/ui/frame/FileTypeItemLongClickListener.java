/*
 * Starts selection mode on a long press and checks the pressed row. If a mode is already active,
 * the press does nothing more.
 */
package com.mivaro.netdisk.ui.frame;

import android.view.View;
import android.widget.AdapterView;

class FileTypeItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final  FileTypeFragment fragment;

	FileTypeItemLongClickListener(FileTypeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true in both branches marks the long press as consumed.
		if (fragment.actionMode == null) {
			fragment.actionMode = fragment.getActivity().startActionMode(
					fragment.actionCallback);
			// The selection is cleared before select mode is turned on, so the pressed row becomes
			// the only checked item.
			fragment.adapter.clearSelection();
			fragment.adapter.setSelectMode(true);
			fragment.adapter.notifyDataSetChanged();
			fragment.operator.onCheckBoxToggled(view, position);
		}
		return true;
	}
}
