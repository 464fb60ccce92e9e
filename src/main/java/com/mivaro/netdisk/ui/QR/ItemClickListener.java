package com.mivaro.netdisk.ui.QR;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a shared file toggles its selection, starting the selection mode on the first tap.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	final QRShareListActivity activity;

	ItemClickListener(QRShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.actionMode == null) {
			activity.actionMode = activity.startActionMode(activity.actionModeCallback);
		}
		activity.updateSelection(view, position);
	}
}
