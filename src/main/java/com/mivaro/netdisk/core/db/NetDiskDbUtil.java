/*
 * Static helpers that read and write the app's content-provider tables: the file list, temporary
 * files, share records, download and upload tasks, photo sync state, and per-user album sync
 * settings. Most statements filter on a user id, usually the current one taken from the
 * application singleton, so a logged-in user must exist before these methods run. Task rows are
 * written by the two toContentValues methods and read back by loadDownloadTasks and
 * loadUploadTasks with the same column-to-field pairing. Multi-item task updates and deletes go
 * through one provider batch, while single items use a direct call. Many readers swallow
 * exceptions and return an empty list, zero, false or a default array instead.
 */
package com.mivaro.netdisk.core.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.DownloadTaskInfo;
import com.mivaro.netdisk.core.upload.UploadItem;
import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.model.ShareDetail;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NetDiskDbUtil {

	/**
	 * Projection shared by the four file-list queries that build FileInfo(cursor): queryFileInfos,
	 * queryFileInfosPage, queryFileInfosBySelection and queryFolderFileInfos. Their cursors carry
	 * only these twelve columns.
	 */
	static final String[] fileColumns = new String[] { "fid", "name", "logonurl", "parentid", "parentname", "sha1",
			"size", "state", "thumbnailurl", "filetype", "updatetime", "isdir" };

	/** 根据字段名数组构造查询条件 **/
	public static String buildWhereClause(String[] colName) {
		// Makes one "col=?" term per name, joined with "and". For example, {"fid","userid"} gives
		// "fid=? and userid=? ". The selectionArgs passed beside it must match the names in count
		// and order. An empty array gives an empty string.
		StringBuffer where = new StringBuffer();
		for (int i = 0; i < colName.length; i++) {
			where.append(colName[i]).append("=? ");
			// Skipping "and " after the last term keeps the clause valid SQL.
			if (i < colName.length - 1)
				where.append("and ");
		}
		return where.toString();
	}

	/** 分享记录 加载所有的分享记录数据 **/
	public static List<ShareDetail> loadFileRecords(Context context) {
		List<ShareDetail> fileRecords = new ArrayList<ShareDetail>();
		// Reads every column of the current user's share records, with no sort order. The cursor
		// is used without a try block, so an exception while reading reaches the caller.
		Cursor cursor = context.getContentResolver().query(FreeShareTaskTable.freeShareTaskUri, null,
				buildWhereClause(new String[] { "userid" }),
				new String[] { SuningNetDiskApplication.getInstance().getUserInfo().getUserId() }, null);
		while (cursor.moveToNext()) {
			ShareDetail shareDetail = new ShareDetail();
			// Each field is copied by column name. getTotal carries the row's fid, which
			// deleteFileRecord later uses as the delete key.
			shareDetail.setTotal(cursor.getInt(cursor.getColumnIndex("fid")));
			shareDetail.setName(cursor.getString(cursor.getColumnIndex("filename")));
			shareDetail.setPath(cursor.getString(cursor.getColumnIndex("filepath")));
			shareDetail.setTime(cursor.getString(cursor.getColumnIndex("fileSize")));
			shareDetail.setSize(cursor.getString(cursor.getColumnIndex("shareusername")));
			shareDetail.setUrl(cursor.getString(cursor.getColumnIndex("finishtime")));
			fileRecords.add(shareDetail);
		}
		// Closed only after the loop finishes normally.
		cursor.close();
		return fileRecords;
	}

	/** 按父目录或文件类型查询文件列表 **/
	public static List<FileInfo> queryFileInfos(String parentId, String fileType) {
		Context mContext = SuningNetDiskApplication.getInstance().getApplicationContext();
		Cursor cursor = null;
		String currentUserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
		List<FileInfo> fileInfos = new ArrayList<FileInfo>();
		try {
			// A non-null parentId lists one folder, with folders first and then newest first. A
			// null parentId switches to listing files of one type across the whole disk.
			if (parentId != null) {
				cursor = mContext.getContentResolver().query(FileListTable.fileUri, fileColumns,
						buildWhereClause(new String[] { "parentid", "userid", "state" }),
						new String[] { parentId, currentUserId, "1" }, "isdir DESC,updatetime DESC");
			} else {
				// 排除根目录下以及路径以S开头的目录下的文件
				StringBuffer sb = new StringBuffer();
				sb.append(buildWhereClause(new String[] { "filetype", "userid", "state" }));
				// The root id and the user id are spliced into the SQL as literal text. Only the
				// three ? placeholders bind to the selectionArgs below, in the order filetype,
				// userid, state. The state argument is the string "1".
				sb.append(" and ").append("parentid").append(" != ")
						.append(SuningNetDiskApplication.getInstance().getUserInfo().getRootId());
				// The subquery tests only a file's immediate parent, against folders of this user
				// whose filepath starts with S.
				sb.append(" and ").append("parentid").append(" not in (").append("select ").append("fid")
						.append(" from ").append("filelist").append(" where ").append("isdir").append(" = 1 and ")
						.append("userid").append(" = ").append(currentUserId).append(" and ").append("filepath")
						.append(" like 'S%'").append(")");
				LogUtil.logInfo("DBUtil", "Sql:" + sb.toString());

				cursor = mContext.getContentResolver().query(FileListTable.fileUri, fileColumns, sb.toString(),
						new String[] { fileType, currentUserId, "1" }, "updatetime DESC");
			}

			// Any exception, including a null cursor, drops to the empty catch. The caller then
			// gets whatever rows were added before it, possibly none.
			while (cursor.moveToNext()) {
				FileInfo info = new FileInfo(cursor);
				fileInfos.add(info);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return fileInfos;
	}

	/** 加载文件显示页面 **/
	public static List<FileInfo> queryFileInfosPage(String parentId, String fileType, int pageIndex, int pageSize) {
		Context mContext = SuningNetDiskApplication.getInstance().getApplicationContext();
		Cursor cursor = null;
		String currentUserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
		List<FileInfo> fileInfos = new ArrayList<FileInfo>();
		try {
			// The page index is 1-based. For example, pageIndex 3 with pageSize 20 gives offset 40
			// and "limit 20 offset 40", while pageIndex 1 gives offset 0.
			int offset = (pageIndex - 1) * pageSize;
			String pageString = "limit " + pageSize + " offset " + offset; // 第一页从0开始
			LogUtil.logInfo("pageIndex pageSize limit", pageIndex + " " + pageSize + " " + pageString);
			if (parentId != null) {
				// The paging clause rides on the sort-order argument, so it only pages if the
				// provider places that string at the end of its SQL.
				cursor = mContext.getContentResolver().query(FileListTable.fileUri, fileColumns,
						buildWhereClause(new String[] { "parentid", "userid", "state" }),
						new String[] { parentId, currentUserId, "1" }, "isdir DESC,updatetime DESC " + pageString);
			} else {
				// 排除根目录下以及路径以S开头的目录下的文件
				StringBuffer sb = new StringBuffer();
				sb.append(buildWhereClause(new String[] { "filetype", "userid", "state" }));
				sb.append(" and ").append("parentid").append(" != ")
						.append(SuningNetDiskApplication.getInstance().getUserInfo().getRootId());
				sb.append(" and ").append("parentid").append(" not in (").append("select ").append("fid")
						.append(" from ").append("filelist").append(" where ").append("isdir").append(" = 1 and ")
						.append("userid").append(" = ").append(currentUserId).append(" and ").append("filepath")
						.append(" like 'S%'").append(")");
				LogUtil.logInfo("DBUtil", "Sql:" + sb.toString());

				// Uses the same filter as queryFileInfos, sorted only by updatetime, and then
				// limited to one page.
				cursor = mContext.getContentResolver().query(FileListTable.fileUri, fileColumns, sb.toString(),
						new String[] { fileType, currentUserId, "1" }, "updatetime DESC " + pageString);
			}

			while (cursor.moveToNext()) {
				FileInfo info = new FileInfo(cursor);
				fileInfos.add(info);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return fileInfos;
	}

	/** 按自定义条件查询文件列表 **/
	public static List<FileInfo> queryFileInfosBySelection(String non, String[] param) {
		Context mContext = SuningNetDiskApplication.getInstance().getApplicationContext();
		Cursor cursor = null;
		List<FileInfo> fileInfos = new ArrayList<FileInfo>();
		try {
			// The caller supplies the whole selection and args. No user or state filter is added,
			// and rows come newest first.
			cursor = mContext.getContentResolver().query(FileListTable.fileUri, fileColumns, non, param,
					"updatetime DESC");
			while (cursor.moveToNext()) {
				FileInfo info = new FileInfo(cursor);
				fileInfos.add(info);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return fileInfos;
	}

	/** 删除分享记录 **/
	public static void deleteFileRecord(Context mContext, ShareDetail fileRecord) {
		// Matches on the record's getTotal value as fid, together with the current user.
		mContext.getContentResolver().delete(FreeShareTaskTable.freeShareTaskUri,
				buildWhereClause(new String[] { "fid", "userid" }), new String[] { fileRecord.getTotal() + "",
						SuningNetDiskApplication.getInstance().getUserInfo().getUserId() });
	}

	/** 更新下载任务信息 **/
	public static void updateDownloadTask(DownloadTaskInfo item) {
		Context mContext = SuningNetDiskApplication.getInstance().getApplicationContext();
		// A download row is identified by fid, shareLink, priority and userid. These come from
		// getFileName, getSessionKey and getPriority, the same getters toContentValues writes to
		// those columns. If any of them changed since the row was stored, no row matches and
		// nothing updates.
		String whereStr = buildWhereClause(new String[] { "fid", "shareLink", "priority", "userid" });
		String[] selectionArgs = new String[] { item.getFileName(), item.getSessionKey(), item.getPriority() + "",
				SuningNetDiskApplication.getInstance().getUserInfo().getUserId() };
		// Every column is rewritten, including the key columns, from the item's current values.
		mContext.getContentResolver().update(DownloadTaskContract.CONTENT_URI, toContentValues(item), whereStr,
				selectionArgs);
	}

	/** 更新上传任务信息 **/
	public static void updateUploadTask(UploadItem item) {
		Context mContext = SuningNetDiskApplication.getInstance().getApplicationContext();
		// An upload row is identified by filepath, folderid and userid, taken from getFilePath and
		// getTargetDir.
		String whereStr = buildWhereClause(new String[] { "filepath", "folderid", "userid" });
		String[] selectionArgs = new String[] { item.getFilePath(), item.getTargetDir(),
				SuningNetDiskApplication.getInstance().getUserInfo().getUserId() };
		mContext.getContentResolver().update(UploadTaskTable.uploadTasksUri, toContentValues(item), whereStr,
				selectionArgs);
	}

	/** 插入分享记录 **/
	public static void insertFileRecord(DownloadItem fileinfo, String shareName, String uid) {
		ContentValues values = new ContentValues();
		// Stores only the last path segment. For example, "/sdcard/a/b.jpg" becomes "b.jpg".
		values.put("filename", new java.io.File(fileinfo.getPath()).getName());
		values.put("fileSize", fileinfo.getSize() + "");
		values.put("filepath", fileinfo.getMd5()); // 快传收到的文件：md5存本地路径
		values.put("shareusername", shareName);
		// finishtime is the device's local time at insert, as text like "yyyy-MM-dd HH:mm:ss". A
		// new formatter is made on each call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		values.put("finishtime", sdf.format(new Date()));
		values.put("userid", uid);

		SuningNetDiskApplication.getInstance().getApplicationContext().getContentResolver()
				.insert(FreeShareTaskTable.freeShareTaskUri, values);
	}

	/** 下载记录------添加下载任务到数据库 **/
	public static void insertDownloadTasks(List<DownloadTaskInfo> items) {
		// One ContentValues per task, in list order. All of them are inserted by a single
		// bulkInsert call.
		ContentValues[] cvs = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i++) {
			cvs[i] = toContentValues(items.get(i));
		}
		// An empty list skips the provider call entirely.
		if (cvs.length > 0) {
			SuningNetDiskApplication.getInstance().getApplicationContext().getContentResolver()
					.bulkInsert(DownloadTaskContract.CONTENT_URI, cvs);
		}
	}

	/** 下载记录------更新多个下载任务到数据库 **/
	public static void updateDownloadTasks(DownloadTaskInfo[] tasks) {
		// A null or empty array returns before any provider work.
		if (tasks == null || tasks.length == 0)
			return;
		Context mContext = SuningNetDiskApplication.getInstance().getApplicationContext();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		String whereStr = buildWhereClause(new String[] { "fid", "shareLink", "priority", "userid" });
		ContentValues values = null;
		String[] selectionArgs = null;
		// values and selectionArgs keep the last item's data after the loop. The single-item
		// branch below relies on that.
		for (int i = 0; i < tasks.length; i++) {
			DownloadTaskInfo item = tasks[i];
			values = toContentValues(item);
			selectionArgs = new String[] { item.getFileName(), item.getSessionKey(), item.getPriority() + "",
					SuningNetDiskApplication.getInstance().getUserInfo().getUserId() };
			ops.add(ContentProviderOperation.newUpdate(DownloadTaskContract.CONTENT_URI).withValues(values)
					.withSelection(whereStr, selectionArgs).build());
		}
		// With exactly one task, a direct update is used and the operation list is not applied.
		// With two or more, all updates go to the provider in one applyBatch.
		if (tasks.length == 1) {
			mContext.getContentResolver().update(DownloadTaskContract.CONTENT_URI, values, whereStr, selectionArgs);
		} else {
			try {
				// Batch failures are only printed, so the caller cannot tell whether any rows
				// changed.
				mContext.getContentResolver().applyBatch("com.mivaro.netdisk.db.provider", ops);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
	}

	/** 上传记录------更新多个上传任务到数据库 **/
	public static void updateUploadTasks(UploadItem[] items) {
		// Same flow as updateDownloadTasks, keyed by filepath, folderid and userid.
		if (items == null || items.length == 0)
			return;
		Context mContext = SuningNetDiskApplication.getInstance().getApplicationContext();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		String whereStr = buildWhereClause(new String[] { "filepath", "folderid", "userid" });
		ContentValues values = null;
		String[] selectionArgs = null;
		for (int i = 0; i < items.length; i++) {
			UploadItem item = items[i];
			values = toContentValues(item);
			selectionArgs = new String[] { item.getFilePath(), item.getTargetDir(),
					SuningNetDiskApplication.getInstance().getUserInfo().getUserId() };
			ops.add(ContentProviderOperation.newUpdate(UploadTaskTable.uploadTasksUri).withValues(values)
					.withSelection(whereStr, selectionArgs).build());
		}
		// A single item uses the values and args left from the loop's only pass.
		if (items.length == 1) {
			mContext.getContentResolver().update(UploadTaskTable.uploadTasksUri, values, whereStr, selectionArgs);
		} else {
			try {
				mContext.getContentResolver().applyBatch("com.mivaro.netdisk.db.provider", ops);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
	}

	/** 判断照片同步信息是否在数据库中 **/
	public static boolean hasSyncState(Context mContext, String uid, String photoPath) {
		Cursor cursor = null;
		try {
			// Checks for a row with this user and path. The syncstate value itself is never read.
			cursor = mContext.getContentResolver().query(PhotoSyncTable.photoSyncUri, new String[] { "syncstate" },
					buildWhereClause(new String[] { "userid", "filepath" }), new String[] { uid, photoPath }, null);
			// True if at least one row matches. No row, a null cursor or any exception yields
			// false.
			if (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	/** 修改同步相片的是否同步设置 返回是否成功修改 **/
	public static boolean setAutoAsyncAlbum(Context mContext, boolean isAutoAsyn) {
		ContentValues values = new ContentValues();
		// The flag is stored as 1 or 0. isAutoAsyncAlbum treats only 1 as on.
		values.put("isautoasynalbum", isAutoAsyn ? 1 : 0);
		int row = mContext.getContentResolver().update(UserTable.usersUri, values,
				buildWhereClause(new String[] { "userid" }),
				new String[] { SuningNetDiskApplication.getInstance().getUserInfo().getUserId() });
		// Success means at least one user row was updated. If the current user has no row, the
		// result is false and nothing is inserted.
		return row > 0;
	}

	/** 获取相册同步设置：[是否自动同步, 同步的相册id列表] **/
	public static String[] getAutoAsyncAlbumSettings(Context mContext, String userId) {
		Cursor cursor = null;
		// Defaults are returned unchanged when no row matches or a read fails: "0" meaning not
		// auto-syncing, and null album ids.
		String[] result = new String[] { "0", null };
		try {
			cursor = mContext.getContentResolver().query(UserTable.usersUri,
					new String[] { "isautoasynalbum", "asynalbumids" }, buildWhereClause(new String[] { "userid" }),
					new String[] { userId }, null);
			if (cursor.moveToNext()) {
				// Both values are returned as raw strings. Any splitting of the id list is left to
				// the caller, as getAsyncAlbumIds does with "#".
				result[0] = cursor.getString(cursor.getColumnIndex("isautoasynalbum"));
				result[1] = cursor.getString(cursor.getColumnIndex("asynalbumids"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	/** 在数据库中根据条件统计文件个数 **/
	public static int countFileInfos(String parentId, String fileType) {
		Context mContext = SuningNetDiskApplication.getInstance().getApplicationContext();
		Cursor cursor = null;
		int size = 0;
		String currentUserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
		try {
			if (parentId != null) {
				// Uses the same filters as queryFileInfos but fetches only fid, since just the row
				// count is needed.
				cursor = mContext.getContentResolver().query(FileListTable.fileUri, new String[] { "fid" },
						buildWhereClause(new String[] { "parentid", "userid", "state" }),
						new String[] { parentId, currentUserId, "1" }, "isdir DESC,updatetime DESC");
			} else {
				// 排除根目录下以及路径以S开头的目录下的文件
				StringBuffer sb = new StringBuffer();
				sb.append(buildWhereClause(new String[] { "filetype", "userid", "state" }));
				sb.append(" and ").append("parentid").append(" != ")
						.append(SuningNetDiskApplication.getInstance().getUserInfo().getRootId());
				sb.append(" and ").append("parentid").append(" not in (").append("select ").append("fid")
						.append(" from ").append("filelist").append(" where ").append("isdir").append(" = 1 and ")
						.append("userid").append(" = ").append(currentUserId).append(" and ").append("filepath")
						.append(" like 'S%'").append(")");
				LogUtil.logInfo("DBUtil", "Sql:" + sb.toString());

				cursor = mContext.getContentResolver().query(FileListTable.fileUri, new String[] { "fid" },
						sb.toString(), new String[] { fileType, currentUserId, "1" }, "updatetime DESC");
			}

			// getCount gives the number of matched rows. Any exception leaves the result at 0.
			size = cursor.getCount();
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return size;
	}

	/**
	 * The column-to-getter pairing here must stay in step with the setters in loadDownloadTasks,
	 * which read the same columns back. The values for fid, shareLink and priority also form the
	 * update and delete keys.
	 */
	public static ContentValues toContentValues(DownloadTaskInfo item) {
		ContentValues values = new ContentValues();
		values.put("fid", item.getFileName());
		values.put("fileName", item.getTempFilePath());
		values.put("fileSha1", item.getRemotePath());
		values.put("fileSize", item.getFileSize());
		values.put("localFilePath", item.getLocalPath());
		values.put("fileComplete", item.getDownloadedBytes());
		values.put("priority", item.getPriority());
		values.put("downloadtype", item.getRetryCount());
		values.put("shareLink", item.getSessionKey());
		values.put("state", item.getStatus());
		values.put("isfinish", item.getMode());
		values.put("createtime", item.getErrorMessage());
		// userid always comes from the current user, not from the item.
		values.put("userid", SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
		return values;
	}

	/**
	 * Pairs with loadUploadTasks column by column. filepath and folderid are also the update and
	 * delete key.
	 */
	public static ContentValues toContentValues(UploadItem item) {
		ContentValues values = new ContentValues();
		values.put("filename", item.getFileName());
		values.put("filepath", item.getFilePath());
		values.put("fileSize", item.getFileSize());
		values.put("fileSha1", item.getBaseName());
		values.put("fileComplete", item.getProgress());
		values.put("folderid", item.getTargetDir());
		values.put("createtime", item.getDate());
		values.put("state", item.getState());
		values.put("priority", item.getSource());
		values.put("isfinish", item.getFlag());
		values.put("userid", SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
		return values;
	}

	/** 获取数据库中的所有下载任务 **/
	public static List<DownloadTaskInfo> loadDownloadTasks(Context context) {
		List<DownloadTaskInfo> downloadItems = new ArrayList<DownloadTaskInfo>();
		// Loads only tasks whose priority is "1" for the current user, in ascending createtime
		// order. The cursor is used without a null check or try block.
		Cursor cursor = context.getContentResolver().query(DownloadTaskContract.CONTENT_URI, null,
				buildWhereClause(new String[] { "priority", "userid" }),
				new String[] { "1", SuningNetDiskApplication.getInstance().getUserInfo().getUserId() },
				"createtime ASC");
		while (cursor.moveToNext()) {
			DownloadTaskInfo download = new DownloadTaskInfo();

			// Each setter reads the column that toContentValues(DownloadTaskInfo) filled from the
			// matching getter, so a saved task round-trips field for field.
			download.setFileName(cursor.getString(cursor.getColumnIndex("fid")));
			download.setTempFilePath(cursor.getString(cursor.getColumnIndex("fileName")));
			download.setRemotePath(cursor.getString(cursor.getColumnIndex("fileSha1")));
			download.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
			download.setLocalPath(cursor.getString(cursor.getColumnIndex("localFilePath")));
			download.setDownloadedBytes(cursor.getLong(cursor.getColumnIndex("fileComplete")));
			download.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
			download.setRetryCount(cursor.getInt(cursor.getColumnIndex("downloadtype")));
			download.setSessionKey(cursor.getString(cursor.getColumnIndex("shareLink")));
			download.setStatus(cursor.getInt(cursor.getColumnIndex("state")));
			download.setMode(cursor.getInt(cursor.getColumnIndex("isfinish")));
			download.setErrorMessage(cursor.getString(cursor.getColumnIndex("createtime")));

			downloadItems.add(download);
		}

		cursor.close();

		return downloadItems;
	}

	/** 添加上传任务到数据库 **/
	public static void insertUploadTasks(List<UploadItem> uploadItems) {
		// An empty list gives a zero-length array, and the check below then skips the insert.
		ContentValues[] cv = new ContentValues[uploadItems.size()];
		for (int i = 0; i < uploadItems.size(); i++) {
			cv[i] = toContentValues(uploadItems.get(i));
		}
		if (cv.length > 0) {
			SuningNetDiskApplication.getInstance().getApplicationContext().getContentResolver()
					.bulkInsert(UploadTaskTable.uploadTasksUri, cv);
		}
	}

	/** 删除数据库中的下载任务 **/
	public static void deleteDownloadTasks(DownloadTaskInfo[] tasks) {
		if (tasks == null || tasks.length == 0)
			return;

		Context mContext = SuningNetDiskApplication.getInstance().getApplicationContext();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Rows are matched with the same four-column key used by updateDownloadTasks.
		String whereStr = buildWhereClause(new String[] { "fid", "shareLink", "priority", "userid" });
		String[] selectionArgs = null;
		for (int i = 0; i < tasks.length; i++) {
			DownloadTaskInfo item = tasks[i];
			selectionArgs = new String[] { item.getFileName(), item.getSessionKey(), item.getPriority() + "",
					SuningNetDiskApplication.getInstance().getUserInfo().getUserId() };
			ops.add(ContentProviderOperation.newDelete(DownloadTaskContract.CONTENT_URI)
					.withSelection(whereStr, selectionArgs).build());
		}

		// One task is deleted directly using the args left from the loop. Two or more are deleted
		// in one applyBatch, whose failures are only printed.
		if (tasks.length == 1) {
			mContext.getContentResolver().delete(DownloadTaskContract.CONTENT_URI, whereStr, selectionArgs);
		} else {
			try {
				mContext.getContentResolver().applyBatch("com.mivaro.netdisk.db.provider", ops);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
	}

	/** 删除数据库中的上传任务 **/
	public static void deleteUploadTasks(UploadItem... items) {
		if (items == null || items.length == 0)
			return;

		Context mContext = SuningNetDiskApplication.getInstance().getApplicationContext();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// The varargs parameter allows deleteUploadTasks(item) for a single upload, which then
		// takes the direct-delete branch.
		String whereStr = buildWhereClause(new String[] { "filepath", "folderid", "userid" });
		String[] selectionArgs = null;
		for (int i = 0; i < items.length; i++) {
			UploadItem item = items[i];
			selectionArgs = new String[] { item.getFilePath(), item.getTargetDir(),
					SuningNetDiskApplication.getInstance().getUserInfo().getUserId() };
			ops.add(ContentProviderOperation.newDelete(UploadTaskTable.uploadTasksUri)
					.withSelection(whereStr, selectionArgs).build());
		}

		// The single item reuses the last loop's selectionArgs. For several items, one batch of
		// deletes is sent.
		if (items.length == 1) {
			mContext.getContentResolver().delete(UploadTaskTable.uploadTasksUri, whereStr, selectionArgs);
		} else {
			try {
				mContext.getContentResolver().applyBatch("com.mivaro.netdisk.db.provider", ops);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
	}

	/** 设置同步的相册id列表 **/
	public static boolean setAsyncAlbumIds(Context mContext, String ids) {
		ContentValues values = new ContentValues();
		// The ids string is stored as given. getAsyncAlbumIds later splits it on "#".
		values.put("asynalbumids", ids);
		int row = mContext.getContentResolver().update(UserTable.usersUri, values,
				buildWhereClause(new String[] { "userid" }),
				new String[] { SuningNetDiskApplication.getInstance().getUserInfo().getUserId() });
		return row > 0;
	}

	/** 获取数据库中的所有上传任务 **/
	public static List<UploadItem> loadUploadTasks(Context context) {
		List<UploadItem> uploadItems = new ArrayList<UploadItem>();
		// Loads all of the current user's upload tasks, oldest createtime first, with no priority
		// filter, unlike loadDownloadTasks.
		Cursor cursor = context.getContentResolver().query(UploadTaskTable.uploadTasksUri, null,
				buildWhereClause(new String[] { "userid" }),
				new String[] { SuningNetDiskApplication.getInstance().getUserInfo().getUserId() },
				"createtime ASC");
		while (cursor.moveToNext()) {
			UploadItem upload = new UploadItem();

			// Each setter mirrors a column written by toContentValues(UploadItem).
			upload.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
			upload.setFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
			upload.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
			upload.setBaseName(cursor.getString(cursor.getColumnIndex("fileSha1")));
			upload.setProgress(cursor.getLong(cursor.getColumnIndex("fileComplete")));
			upload.setTargetDir(cursor.getString(cursor.getColumnIndex("folderid")));
			upload.setDate(cursor.getString(cursor.getColumnIndex("createtime")));
			upload.setState(cursor.getInt(cursor.getColumnIndex("state")));
			upload.setSource(cursor.getInt(cursor.getColumnIndex("priority")));
			upload.setFlag(cursor.getInt(cursor.getColumnIndex("isfinish")));

			uploadItems.add(upload);
		}

		cursor.close();

		return uploadItems;
	}

	/** 从临时文件表按父目录或文件类型查询文件列表 **/
	public static List<FileInfo> queryFolderFileInfos(String parentId, String fileType) {
		Context mContext = SuningNetDiskApplication.getInstance().getApplicationContext();
		Cursor cursor = null;
		String currentUserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
		List<FileInfo> fileInfos = new ArrayList<FileInfo>();
		try {
			if (parentId != null) {
				// Reads the temporary file table. Unlike the file-list queries, there is no state
				// filter, and both branches sort folders first, then by newest update time.
				cursor = mContext.getContentResolver().query(TempFileTable.tempFilesUri, fileColumns,
						buildWhereClause(new String[] { "parentid", "userid" }),
						new String[] { parentId, currentUserId }, "isdir DESC,updatetime DESC");
			} else {
				cursor = mContext.getContentResolver().query(TempFileTable.tempFilesUri, fileColumns,
						buildWhereClause(new String[] { "filetype", "userid" }),
						new String[] { fileType, currentUserId }, "isdir DESC,updatetime DESC");
			}
			while (cursor.moveToNext()) {
				FileInfo info = new FileInfo(cursor);
				fileInfos.add(info);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return fileInfos;
	}

	/** 查询当前用户是否自动同步相册 **/
	public static boolean isAutoAsyncAlbum(Context mContext) {
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(UserTable.usersUri, new String[] { "isautoasynalbum" },
					buildWhereClause(new String[] { "userid" }),
					new String[] { SuningNetDiskApplication.getInstance().getUserInfo().getUserId() }, null);
			if (cursor.moveToNext()) {
				// Only the stored value 1 counts as enabled. No row, another value or an error
				// gives false.
				int result = cursor.getInt(cursor.getColumnIndex("isautoasynalbum"));
				return result == 1;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/** 获取同步的相册id列表 **/
	public static String[] getAsyncAlbumIds(Context mContext) {
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(UserTable.usersUri, new String[] { "asynalbumids" },
					buildWhereClause(new String[] { "userid" }),
					new String[] { SuningNetDiskApplication.getInstance().getUserInfo().getUserId() }, null);
			if (cursor.moveToNext()) {
				String result = cursor.getString(cursor.getColumnIndex("asynalbumids"));
				if (!TextUtils.isEmpty(result)) {
					LogUtil.logInfo("DBUtil", result + "");
					// For example, "12#34" becomes {"12","34"}.
					return result.split("#");
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Returns null when no row is found, the value is empty or null, or a read fails. Callers
		// must handle null rather than an empty array.
		return null;
	}

}
