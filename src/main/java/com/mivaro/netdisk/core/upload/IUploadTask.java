/*
 * Runnable upload job exposing its upload info, message handler, stop flag and speed.
 */
package com.mivaro.netdisk.core.upload;

import android.os.Handler;

public interface IUploadTask extends Runnable {

	UploadInfo getUploadInfo();

	void setHandler(Handler handler);

	void setStopped(boolean cancelled);

	/**
	 * 
	 * @return speed
	 */
	long getSpeed();

}
