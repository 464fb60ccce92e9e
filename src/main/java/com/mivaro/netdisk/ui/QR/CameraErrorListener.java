package com.mivaro.netdisk.ui.QR;

import android.content.DialogInterface;

/**
 * The camera could not be opened: closing the error dialog, by its button or by back, closes the
 * scanner.
 */
class CameraErrorListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	final CaptureActivity activity;

	CameraErrorListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
