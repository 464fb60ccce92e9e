package com.mivaro.netdisk.core.download;

import android.os.Handler;
import android.os.Message;

/**
 * Observer base class: dispatches messages forwarded by DownloadMessageHandler on this handler's
 * looper. The callbacks are empty until overridden.
 */
public abstract class ResultHandler<T> extends Handler implements TaskListener<T> {
	
	// when true, the observer receives no messages
	public boolean muted = false;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		//开始下载
		case 0: {
			onStarted((T) msg.obj);
		}
			break;
		//下载进度
		case 3: {
			onProgress((T) msg.obj);
		}
			break;
		//下载完成
		case 4: {
			onCompleted((T) msg.obj);
		}
			break;
		//下载失败
		case 6: {
			// The throwable is not forwarded, so the error is always null here.
			onError((T) msg.obj, null);
		}
			break;
		//添加任务
		case 10: {
			// The managers send the added tasks as an array, as with 8 and 11.
			for (T task : (T[]) msg.obj)
				onAdd(task);
		}
			break;
		// 8 falls through to 11; both carry an array and go to onCompletedAll.
		case 8:
			
		case 11: {
			onCompletedAll((T[])msg.obj);
		}
			break;
		//暂停任务
		case 9: {
			onPaused((T) msg.obj);
		}
			break;
		default:
			break;
		}
	}

	public void onAdd(T message) {
		
	}

	@Override
	public void onCompleted(T message) {
		
		
	}

	@Override
	public void onError(T message, Throwable error) {
		
		
	}

	@Override
	public void onCompletedAll(T... messages) {
		
	}

	@Override
	public void onProgress(T message) {
		
		
	}

	@Override
	public void onStarted(T message) {
		
		
	}

	@Override
	public void onPaused(T message) {
		
		
	}
	
	public void setMuted(boolean muted){
		this.muted = muted;
	}
}
