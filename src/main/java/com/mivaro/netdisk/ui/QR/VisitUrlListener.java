package com.mivaro.netdisk.ui.QR;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Visit" button of the scan result dialog: opens the scanned text as a link.
 */
class VisitUrlListener implements DialogInterface.OnClickListener {

	final CaptureActivity activity;
	private final String url;

	VisitUrlListener(CaptureActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			activity.showToast((CharSequence) "无法打开该内容");
		}
	}
}
