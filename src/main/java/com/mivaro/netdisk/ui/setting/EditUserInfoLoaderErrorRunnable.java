/*
 * Handles a failed profile request on the UI thread: closes the progress dialog if it is showing,
 * shows the request-error toast and destroys the loader with the given id.
 */
package com.mivaro.netdisk.ui.setting;

import com.mivaro.netdisk.R;

class EditUserInfoLoaderErrorRunnable implements Runnable {
	final EditUserInfoActivity activity;
	private final int loaderId;

	EditUserInfoLoaderErrorRunnable(final EditUserInfoActivity editUserInfoActivity, final int n) {
		this.activity = editUserInfoActivity;
		this.loaderId = n;
	}

	@Override
	public void run() {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showToast(R.string.request_error);
		activity.getSupportLoaderManager().destroyLoader(this.loaderId);
	}
}
