/*
 * Close callback for UploadMenuDialogFragment. onClose sets the activity's toolbar visibility,
 * then posts SuperDialogDismissRunnable to run 100 ms later on the current thread's looper.
 */
package com.mivaro.netdisk.ui.frame;

import android.os.Handler;

import com.mivaro.netdisk.ui.frame.animation.CloseCallback;

class SuperDialogAnimationListener
	implements CloseCallback
{

	SuperDialogAnimationListener(UploadMenuDialogFragment uploadmenudialogfragment)
	{
		superDialog = uploadmenudialogfragment;
	}

	public void onClose()
	{
		superDialog.activity.setToolbarVisibility(0);
		(new Handler()).postDelayed(new SuperDialogDismissRunnable(this), 100L);
	}

	final UploadMenuDialogFragment superDialog;
}
