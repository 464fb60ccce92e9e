package com.mivaro.netdisk.ui.frame;

/**
 * Posted by SuperDialogAnimationListener once the close animation has ended. Dismissing the dialog
 * runs UploadMenuDialogFragment.onDismiss, which starts the chosen upload action.
 */
class MainActivity$SuperDialog$2$1 implements Runnable {

	final SuperDialogAnimationListener listener;

	MainActivity$SuperDialog$2$1(SuperDialogAnimationListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.superDialog.dismiss();
	}
}
