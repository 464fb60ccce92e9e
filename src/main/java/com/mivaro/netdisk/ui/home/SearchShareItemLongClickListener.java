/*
 * On a long press with no action mode running, it starts one, clears earlier selections, turns on
 * select mode and checks the pressed item. True is returned in both cases, so the press never also
 * counts as a tap.
 */
package com.mivaro.netdisk.ui.home;

import android.view.View;
import android.widget.AdapterView;

class SearchShareItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SearchShareFragment fragment;

	SearchShareItemLongClickListener(SearchShareFragment searchfragment) {
		fragment = searchfragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.actionMode == null) {
			fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionModeCallback);
			fragment.adapter.clearSelection();
			fragment.adapter.setSelectMode(true);
			fragment.adapter.notifyDataSetChanged();
			fragment.fileOperator.onCheckBoxToggled(view, position);
		}
		return true;
	}
}
