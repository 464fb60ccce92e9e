package com.mivaro.netdisk.utils.view.actionbarpulltorefresh;

import android.view.View;

/**
 * Told when a pull on a refreshable view starts a refresh. The receiver calls
 * PullToRefreshAttacher.setRefreshComplete() when its reload is done.
 */
public interface PullToRefreshListener {
	/**
	 * Receives the view that was pulled.
	 */
	void onRefreshStarted(View view);
}
