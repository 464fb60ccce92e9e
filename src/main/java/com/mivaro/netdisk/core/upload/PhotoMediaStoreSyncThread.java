/*
 * Matches the device's photo library against the sync records and queues new photos for upload.
 * Each pass runs on its own thread under this object's lock. It adds a record for every existing
 * image not yet recorded, inside one database transaction. It then applies the server's list of
 * deleted pictures, wakes the upload thread through the service if that thread is paused, and
 * pauses itself until resume or setStopped.
 */
package com.mivaro.netdisk.core.upload;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.config.ApiConfig;
import com.mivaro.netdisk.core.db.SyncDatabaseHolder;
import com.mivaro.netdisk.utils.tools.AppLogger;
import com.mivaro.netdisk.utils.tools.DeviceInfoUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地照片与同步记录匹配更新相关的thread
 */
public class PhotoMediaStoreSyncThread implements Runnable {
	private Context context;
	private boolean stopped = false;
	private boolean paused = false;
	
	private SyncRecordStore recordStore;
	private String userId;
	
	public PhotoMediaStoreSyncThread(Context context) {
		this.context = context;
		recordStore = new SyncRecordStore();
		// The user id is fixed at construction, so a logged-in user must exist before this thread
		// is created.
		userId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
	}
	
	/**
	 * Also sets paused, and notify wakes a waiting run so the loop can end.
	 */
	public synchronized void setStopped(boolean stopped) {
		this.paused = stopped;
		this.stopped = stopped;
		this.notify();
	}
	
	public boolean isPaused() {
		return this.paused;
	}	
	
	private void syncDeletedPictures() {
		StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append("files/getDeletedPicture?");

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("userId", SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
		params.put("mobilePattern", Build.MODEL.replaceAll(" ", ""));

		String result = null;
		try {
			result = DeviceInfoUtils
					.sendRequest(url.toString(), params, "UTF-8");
		} catch (Exception e) {
			AppLogger.log("Exception error");
		}
		// A missing reply, or one ending in "e", skips both the state updates and the list
		// refresh.
		if (result == null || result.endsWith("e")) {
			return;
		}

		if ((result != null) && (!result.isEmpty())) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("deletedPictureFiles");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					String fileName = obj.getString("fileName");
					String sha1 = obj.getString("sha1");
					// Records are matched by fileName_sha1, the same key the upload thread sets to
					// 1, and are reset to state 0 here.
					recordStore.updateSyncStateByKey(this.userId, fileName + "_" + sha1, 0);
				}
			} catch (JSONException e) {
				AppLogger.log("JSONException error");
			}
		}
		// Runs even when parsing fails, so the list refreshes after any reply that passed the
		// check above.
		SyncListRefresher.refresh();
	}
	
	/**
	 * 恢复状态
	 */
	public synchronized void resume() {
		this.paused = false;
		this.notify();
	}
	
	/**
	 * 对照相库的内容以及已上传的内容进行比较
	 * 对未录入过的加入到待上传
	 */
	@Override
	public void run() {
		while (!stopped) {
			synchronized (this) {
				if (!this.paused) {
					Cursor recordResults = queryUploadedRecords(context);
					Cursor imageResults = queryMediaImages(context);

					// With no cursor or no images, both cursors are closed and the pass pauses
					// without touching the database.
					if (imageResults == null || (!imageResults.moveToFirst())) {
						if (imageResults != null) {
							imageResults.close();
						}
						if (recordResults != null) {
							recordResults.close();
						}
						this.paused = true;
						continue;
					}
					
					// One transaction covers the whole scan, so an exception skips
					// setTransactionSuccessful and endTransaction rolls back every record added in
					// this pass.
					final SQLiteDatabase db = SyncDatabaseHolder.getInstance().database;
					db.beginTransaction();
					try {
						int index1 = imageResults.getColumnIndex(MediaStore.Images.Media.DATA);
						int index2 = imageResults.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
						String picName;
						String picPath;
						do {
							picPath = imageResults.getString(index1);
							picName = imageResults.getString(index2);
							// Rows need a path and a name that contains a dot and appears in the
							// path; continue inside the do-while still moves on to the next row.
							if (TextUtils.isEmpty(picPath) || TextUtils.isEmpty(picPath)
									|| TextUtils.isEmpty(picName) || picName.indexOf(".") == -1 || !picPath.contains(picName)) {
								continue;
							}
							File imageFile = new File(picPath);
							if (!imageFile.exists()) {
								continue;
							}
							// The parent folder is the path cut at the last occurrence of the
							// name: "/sdcard/DCIM/a.jpg" with name "a.jpg" gives "/sdcard/DCIM/".
							String parent = picPath.substring(0, picPath.lastIndexOf(picName));
							if (recordStore.isNotRecorded(picPath, this.userId)) {
								recordStore.addRecord(picPath, this.userId, parent);
							}
						} while(imageResults.moveToNext());
						db.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						db.endTransaction();
						if (imageResults != null) {
							imageResults.close();
						}
						if (recordResults != null) {
							recordResults.close();
						}
					}
					
					syncDeletedPictures();
					
					// Requires the service to have been started and to hold an upload thread.
					if (PhotoAutoSyncService.getInstance().getUploadThread().isPaused()) {
						PhotoAutoSyncService.getInstance().getUploadThread().resume();
					}
					// The next service start resumes this thread through onStart, which triggers a
					// fresh scan.
					this.paused = true;
				} else {
					try {
						this.wait();
					} catch(InterruptedException e) {
						AppLogger.log("InterruptedException error:");
					}
				}
			}
		}
	}
	
	/**
	 * 查询用户的已上传记录
	 */
	private Cursor queryUploadedRecords(Context context) {
		return recordStore.queryRecords(SuningNetDiskApplication.getInstance().getUserInfo().getUserId(), "parentFolder", "syncState");
	}
	
	/**
	 * 查询本地图片
	 */
	private Cursor queryMediaImages(Context context) {
		// No selection or sort order is given, so every external image is returned in the
		// provider's default order.
		final String[] columns = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME };
		return context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				null);
	}
	
}
