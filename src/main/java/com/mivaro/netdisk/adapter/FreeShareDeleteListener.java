/*
 * Click handler for one row's delete button that passes the bound DownloadItem to the receiving
 * adapter's OnDeleteListener.
 */
package com.mivaro.netdisk.adapter;

import android.view.View;

import com.mivaro.netdisk.model.DownloadItem;

class FreeShareDeleteListener implements View.OnClickListener {
    final FreeShareReceivingAdapter adapter;
	private final DownloadItem item;

	FreeShareDeleteListener(FreeShareReceivingAdapter adapter,DownloadItem item) {
        this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so one set after binding still applies; with none
		// set, the click does nothing.
		if (adapter.listener != null) {
            adapter.listener.onDeleteClick(item);
		}
	}
}
