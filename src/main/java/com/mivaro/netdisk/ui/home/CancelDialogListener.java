/*
 * Dismisses its dialog and nothing more, so as the cancel button of the mobile-data prompt it
 * leaves the download as it was.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final DownloadManagerFragment fragment;

	CancelDialogListener(DownloadManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
