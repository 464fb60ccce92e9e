/*
 * Keeps the download, upload and photo auto-sync managers running while user info exists, and
 * shows their state in two notifications: id 1 for downloads and id 2 for uploads. onStartCommand
 * starts each manager that isn't running yet, loading saved tasks from the database, and registers
 * an image content observer once. onDestroy closes the managers that are not released and removes
 * both notifications. The listeners given to the managers are built with this service, and the two
 * update methods redraw a notification from the running, success and failure counts and a speed.
 */
package com.mivaro.netdisk.core.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.MediaStore;
import android.widget.RemoteViews;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.core.upload.NetworkUtil;
import com.mivaro.netdisk.core.upload.PhotoAutoSyncManager;
import com.mivaro.netdisk.core.upload.PhotoChangeObserver;
import com.mivaro.netdisk.core.upload.UploadItem;
import com.mivaro.netdisk.core.upload.UploadManager;
import com.mivaro.netdisk.ui.home.UpDownManagerActivity;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 维护上传下载任务
 */
public class UpDownloadService extends Service {
	
	/**
	 * Kept across calls, so later updates edit the same RemoteViews and repost under the same id.
	 */
	private Notification downloadNotification, uploadNotification;
	private NotificationManager notificationManager;
	private PhotoChangeObserver mediaObserver;
	long stime = 0, size = 0;
	/**
	 * Created once per service instance, handed to the managers in onStartCommand and cleared from
	 * them in onDestroy.
	 */
	private TaskListener<DownloadTaskInfo> downloadListener = new DownloadTaskListener(this);
	private TaskListener<UploadItem> uploadListener = new UploadTaskListener(this);
	
	public void updateDownloadNotification(int runningTaskCount, int successCount, int failureCount, long speed){
		// The manager is fetched lazily through the application context on first use.
		if(null == notificationManager)
			notificationManager = (NotificationManager) SuningNetDiskApplication.getInstance().getSystemService(NOTIFICATION_SERVICE);
		
		if(null == downloadNotification){
			// With no notification yet, a call with zero running tasks draws nothing. A completion
			// notice therefore appears only after a running notice has been shown.
			if(runningTaskCount == 0)
				return;
			
			downloadNotification = new Notification(R.drawable.stat_sys_download, "下载任务进行中", System.currentTimeMillis());
			// The ongoing and no-clear flags keep the notice from being swiped away while tasks
			// run.
			downloadNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
			RemoteViews views = new RemoteViews(getApplication().getPackageName(), R.layout.notification_view);
			views.setTextViewText(R.id.notify_name, String.format(getApplicationContext().getResources().getString(R.string.download_task_info), runningTaskCount).toString());
			views.setTextViewText(R.id.notify_time, NetworkUtil.getNetworkName(getApplicationContext()));
			// Speed is printed as given with a KB/s suffix, with no unit conversion.
			views.setTextViewText(R.id.notify_msg,new StringBuilder(String.valueOf(speed)).append("KB/s").toString());
			views.setImageViewResource(R.id.notify_imageLog, R.drawable.ic_notification_downloading);
			downloadNotification.contentView = views;
			
			Intent downloadIntent = new Intent(getApplicationContext(), UpDownManagerActivity.class);
			downloadIntent.putExtra("isNotification", true);
			downloadIntent.putExtra("pageName", "DownloadManagerFragment");
			// Request code 0 keeps this PendingIntent distinct from the upload one, which uses
			// code 1. With FLAG_UPDATE_CURRENT, a shared code would let one notice's extras
			// overwrite the other's, sending both taps to the same page.
			PendingIntent downloadPi = PendingIntent.getActivity(getApplicationContext(), 0, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			downloadNotification.contentIntent = downloadPi;
		}else{
			// While tasks run, the same view is refreshed in place. Flags and icon are set again
			// because the completed branch below changes them.
			if(0 != runningTaskCount) {
				downloadNotification.icon = R.drawable.stat_sys_download;
				downloadNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
				String currentTaskInfo = String.format(
						getApplicationContext().getResources().getString(R.string.download_task_info),
						runningTaskCount);
				downloadNotification.contentView.setTextViewText(R.id.notify_name, currentTaskInfo.toString());
				downloadNotification.contentView.setTextViewText(R.id.notify_time, NetworkUtil.getNetworkName(getApplicationContext()));
				downloadNotification.contentView.setTextViewText(R.id.notify_msg, new StringBuilder(String.valueOf(speed)).append("KB/s").toString());
				downloadNotification.contentView.setImageViewResource(R.id.notify_imageLog, R.drawable.ic_notification_downloading);
			}else{
		                // When nothing succeeded or failed, the notice is removed but the
		                // Notification object is kept and reused when tasks run again.
		                if(successCount == 0 && failureCount == 0){
		                	notificationManager.cancel(1);
		                	return;
		                }
	
		                // Auto-cancel lets a tap dismiss the completion notice.
		                downloadNotification.flags = Notification.FLAG_AUTO_CANCEL;
		                downloadNotification.contentView.setTextViewText(R.id.notify_name, "下载已完成，点击查看");
		                
		                StringBuffer msg = new StringBuffer();
		                // For example, 3 successes and 1 failure give the failure icon and a text
		                // with both counts. 3 successes and 0 failures give the finish icon and
		                // the success count alone.
		                if(0 == failureCount){
		                	downloadNotification.icon = R.drawable.stat_sys_complete;
		                	downloadNotification.contentView.setImageViewResource(R.id.notify_imageLog, R.drawable.ic_notification_finish);
			                msg.append("成功").append(successCount).append("个");
		                }else{
		                	downloadNotification.icon = R.drawable.stat_sys_failure;
		                	downloadNotification.contentView.setImageViewResource(R.id.notify_imageLog, R.drawable.ic_notification_failure);
		                	msg.append("成功").append(successCount).append("个,").append("失败").append(failureCount).append("个");
		                }
		                downloadNotification.contentView.setTextViewText(R.id.notify_msg, msg.toString());
		                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		                // The time slot shows the finish time as hours and minutes in place of the
		                // network name.
		                downloadNotification.contentView.setTextViewText(R.id.notify_time, sdf.format(new Date()));
			}
		}
		// Posting under the same id replaces the previous notice.
		notificationManager.notify(1, downloadNotification);
	}

	/**
	 * Mirrors the download version, using id 2, upload texts and icons, and PendingIntent request
	 * code 1 to open the upload page.
	 */
	public void updateUploadNotification(int runningTaskCount, int successCount, int failureCount, long speed){
		if(null == notificationManager)
			notificationManager = (NotificationManager) SuningNetDiskApplication.getInstance().getSystemService(NOTIFICATION_SERVICE);
		
		if(null == uploadNotification){
			if(runningTaskCount == 0)
				return;
			
			uploadNotification = new Notification(R.drawable.stat_sys_upload, "上传任务进行中", System.currentTimeMillis());
			uploadNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
			RemoteViews views = new RemoteViews(getApplication().getPackageName(), R.layout.notification_view);
			views.setTextViewText(R.id.notify_name, String.format(getApplicationContext().getResources().getString(R.string.upload_task_info), runningTaskCount).toString());
			views.setTextViewText(R.id.notify_time, NetworkUtil.getNetworkName(getApplicationContext()));
			views.setTextViewText(R.id.notify_msg,new StringBuilder(String.valueOf(speed)).append("KB/s").toString());
			views.setImageViewResource(R.id.notify_imageLog, R.drawable.ic_notification_uploading);
			uploadNotification.contentView = views;
			
			Intent uploadIntent = new Intent(getApplicationContext(), UpDownManagerActivity.class);
			uploadIntent.putExtra("isNotification", true);
			uploadIntent.putExtra("pageName", "UploadTaskFragment");
			PendingIntent uploadPi = PendingIntent.getActivity(getApplicationContext(), 1, uploadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			uploadNotification.contentIntent = uploadPi;
			
		}else{
			if(0 != runningTaskCount) {
				uploadNotification.icon = R.drawable.stat_sys_upload;
				uploadNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
				String uploadTaskInfo = String.format(getApplicationContext().getResources().getString(R.string.upload_task_info), runningTaskCount);
				uploadNotification.contentView.setTextViewText(R.id.notify_name, uploadTaskInfo.toString());
				uploadNotification.contentView.setTextViewText(R.id.notify_time, NetworkUtil.getNetworkName(getApplicationContext()));
				uploadNotification.contentView.setTextViewText(R.id.notify_msg, new StringBuilder(String.valueOf(speed)).append("KB/s").toString());
				uploadNotification.contentView.setImageViewResource(R.id.notify_imageLog, R.drawable.ic_notification_uploading);
			}else {
	
				if(successCount == 0 && failureCount == 0){
					notificationManager.cancel(2);
					return;
				}
	
				uploadNotification.flags = Notification.FLAG_AUTO_CANCEL;
				uploadNotification.contentView.setTextViewText(R.id.notify_name, "上传已完成，点击查看");
	
				StringBuffer msg = new StringBuffer();
	
				if (0 == failureCount) {
					uploadNotification.icon = R.drawable.stat_sys_complete;
					uploadNotification.contentView.setImageViewResource(R.id.notify_imageLog, R.drawable.ic_notification_finish);
					msg.append("成功").append(successCount).append("个");
				} else {
					uploadNotification.icon = R.drawable.stat_sys_failure;
					uploadNotification.contentView.setImageViewResource(R.id.notify_imageLog, R.drawable.ic_notification_failure);
					msg.append("成功").append(successCount).append("个,").append("失败").append(failureCount).append("个");
				}
	
				uploadNotification.contentView.setTextViewText(R.id.notify_msg, msg.toString());
	
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				uploadNotification.contentView.setTextViewText(R.id.notify_time,sdf.format(new Date()));
			}
		}
		notificationManager.notify(2, uploadNotification);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service is driven only through start intents.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logDebug("UpDownloadService", "onCreate()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the image observer that onStartCommand registered.
		if (this.mediaObserver != null) {
			this.getContentResolver().unregisterContentObserver(mediaObserver);
		}
		LogUtil.logDebug("UpDownloadService", "onDestroy()");

		// Managers already released are skipped. Each listener is cleared before closing, so the
		// manager no longer holds this service's listener while it shuts down.
		if(!DownloadManager.isReleased()) {
			DownloadManager.getInstance().setListener(null);
			DownloadManager.getInstance().closeManager2();
		}
		if(!UploadManager.isReleased()) {
			UploadManager.getInstance().setListener(null);
			UploadManager.getInstance().closeManager();
		}
		if(!PhotoAutoSyncManager.isReleased()) {
			PhotoAutoSyncManager.getInstance().closeManager();
		}

		if(null != notificationManager){
			// Removes both notices, including a completion notice still on screen.
			notificationManager.cancel(1);
			notificationManager.cancel(2);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // A close extra stops the service, and stopSelf leads to onDestroy, which does the
        // shutdown.
        boolean b = intent.getBooleanExtra("close", false);
        if (b) {
		    LogUtil.logDebug("UpDownloadService", "Close is true");
			stopSelf();
		} else {
			// Without user info, nothing is started and the service stops.
			if (SuningNetDiskApplication.getInstance().getUserInfo() == null) {
				stopSelf();
			} else {
				// Registered once per service instance, for changes at the external images URI
				// only, not its descendants.
				if (mediaObserver == null) {
					mediaObserver = new PhotoChangeObserver(getApplicationContext(), null);
					this.getContentResolver().registerContentObserver(MediaStore.Images.Media.getContentUri("external"), false, mediaObserver);
				}
				// The isStarted check keeps a repeated start command from loading the saved tasks
				// again.
				if (!DownloadManager.getInstance().isStarted()) {
					DownloadManager manager = DownloadManager.getInstance();
					manager.addTasks(NetDiskDbUtil.loadDownloadTasks(SuningNetDiskApplication.getInstance()
									.getApplicationContext()));
					manager.setListener(downloadListener);
					manager.startManager();
				}

				// The upload manager gets its listener before its saved tasks are added, while the
				// download manager gets its listener after.
				if (!UploadManager.getInstance().isRunning()) {
					UploadManager manager = UploadManager.getInstance();
					manager.setListener(uploadListener);
					manager.addUploadTasks(NetDiskDbUtil.loadUploadTasks(SuningNetDiskApplication
							.getInstance()));
					manager.startManager();
				}

				if (!PhotoAutoSyncManager.getInstance().isRunning()) {
					PhotoAutoSyncManager.getInstance().startSync();
				}
			}
		}
        
        // With START_NOT_STICKY, the system does not recreate the service after killing it, so it
        // runs again only on an explicit start with an intent.
        return START_NOT_STICKY;
	}
}
