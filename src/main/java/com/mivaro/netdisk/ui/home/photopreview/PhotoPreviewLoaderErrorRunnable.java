/*
 * Run on the UI thread by onError: it dismisses the activity's progress dialog if it is showing,
 * shows a request-error toast, then destroys the loader whose id is the failed request id.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import com.mivaro.netdisk.R;

// 请求发生错误
class PhotoPreviewLoaderErrorRunnable implements Runnable {
	private final int errorCode;
	final PhotoPreviewActivity activity;

	PhotoPreviewLoaderErrorRunnable(PhotoPreviewActivity activity, int errorCode) {
		this.activity = activity;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showToast(R.string.request_error);
		activity.getSupportLoaderManager().destroyLoader(errorCode);
	}
}
