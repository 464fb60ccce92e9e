/*
 * Keeps photo sync running in the background by owning two workers: a media-store thread records
 * new local photos and then wakes an upload thread that sends pending files to the server. Each
 * start creates any missing worker or resumes a paused media-store pass, and destroying the
 * service stops both. The running service is published through a static field so the workers can
 * reach each other.
 */
package com.mivaro.netdisk.core.upload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mivaro.netdisk.SuningNetDiskApplication;

/** 
 * 处理增量照片
 */
public class PhotoAutoSyncService extends Service {
	private static PhotoAutoSyncService instance;
	private Context context;
	//处理上传任务，上传照片到服务器
	private PhotoAutoSyncThread uploadThread;
	//具体业务处理
	private PhotoMediaStoreSyncThread mediaStoreThread;
	
	/**
	 * Stays null until onStart has run at least once, so callers must handle a null result.
	 */
	public static PhotoAutoSyncService getInstance() {
		if (instance != null) {
			return instance;
		}
		return null;
	}
	
	public PhotoAutoSyncThread getUploadThread() {
		return this.uploadThread;
	}
	
	public PhotoMediaStoreSyncThread getMediaStoreThread() {
		return this.mediaStoreThread;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		if (SuningNetDiskApplication.getInstance() == null) {
			return;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (uploadThread != null) {
				uploadThread.setStopped(true);
			}
			if (mediaStoreThread != null) {
				mediaStoreThread.setStopped(true);
			}
			// Clearing the references lets a later start build fresh threads.
			uploadThread = null;
			mediaStoreThread = null;
		} catch (Exception e) {
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		instance = this;
		
		// No workers are created without a logged-in user, because both take the user's ids when
		// they are constructed.
		if (SuningNetDiskApplication.getInstance() == null || 
				SuningNetDiskApplication.getInstance().getUserInfo() == null) {
			return;
		}
		if (uploadThread == null) {
			// The photo-sync setting is read only when the thread is built; later changes reach it
			// through setSyncEnabled.
			uploadThread = new PhotoAutoSyncThread(context,
					SuningNetDiskApplication.getInstance().getUserInfo().getUserId(),
					SuningNetDiskApplication.getInstance().getUserInfo().getBoxId(),
					SuningNetDiskApplication.getInstance().getSettings().isPhotoSyncEnabled());
			new Thread(uploadThread).start();
		}
		//对数据库数据进行更新，同时通知uploadThread执行上传任务
		if (mediaStoreThread == null) {
			mediaStoreThread = new PhotoMediaStoreSyncThread(context);
			new Thread(mediaStoreThread).start();
		} else if (mediaStoreThread.isPaused()) {
			//重新开始处理
			mediaStoreThread.resume();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default implementation calls onStart, so every start command goes through the logic
		// above.
		return super.onStartCommand(intent, flags, startId);
	}
}
