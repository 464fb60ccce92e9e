/*
 * On message 291, sets the progress drawable's level to the view's progress, then reposts the
 * view's update task after its delay.
 */
package com.mivaro.netdisk.utils.view;

import android.os.Handler;
import android.os.Message;

class CupClipHandler extends Handler {

	CupClipHandler(CupClipLoadingView cupClipLoadingView) {
		view = cupClipLoadingView;
	}

	final CupClipLoadingView view;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 291) {
			this.view.progressDrawable.setLevel(this.view.progress);
			this.view.handler.postDelayed(this.view.updateTask, this.view.delay);
		}
	}

}
