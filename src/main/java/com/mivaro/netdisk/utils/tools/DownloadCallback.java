/*
 * Contract a download reports to: progress updates, then success or failure for the item.
 */
package com.mivaro.netdisk.utils.tools;

import com.mivaro.netdisk.model.DownloadItem;

public interface DownloadCallback {

	void onProgress(int progress, long length, long loadedSize);
	
	void onSuccess(DownloadItem item);
	
	void onFailure(DownloadItem item);
}
