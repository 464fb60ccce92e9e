/*
 * Turns Handler messages into upload callbacks on the handler's thread: what 1000 calls onStart,
 * 1001 calls onFinish, and 1002 calls onProgress with arg1 as the count; other codes are ignored.
 */
package com.mivaro.netdisk.core.upload;

import android.os.Handler;
import android.os.Message;

/**
 * 上传事件监听处理Handler
 */
public abstract class UploadEventHandler extends Handler {
	/**
	 * 上传开启
	 */
	public abstract void onStart();

	/**
	 * 上传结束
	 */
	public abstract void onFinish();

	/**
	 * 上传进度
	 * 
	 * @param count
	 */
	public abstract void onProgress(int count);

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			onStart();
			break;
		case 1001:
			onFinish();
			break;
		case 1002:
			onProgress(msg.arg1);
			break;
		}
	}
}
