package com.mivaro.netdisk.ui.frame;

/**
 * Posted by SuperDialogAnimationListener once the close animation has ended. Dismissing the dialog
 * runs UploadMenuDialogFragment.onDismiss, which starts the chosen upload action.
 */
class SuperDialogDismissRunnable implements Runnable {

	final SuperDialogAnimationListener listener;

	SuperDialogDismissRunnable(SuperDialogAnimationListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.superDialog.dismiss();
	}
}
