/*
 * Keeps a sync-state table, reached through RawContactsColumns.rawContactsUri and batched against
 * the com.mivaro.sync.provider authority, in step with the device's raw contacts, and turns its
 * rows into backup work. onDbChange reads both tables and, depending on which one has rows,
 * reconciles them, copies every contact in, or marks every sync row deleted. Each of those paths
 * builds ContentValues and hands them to applyBatch helpers that work in chunks of 200.
 * readDiffRawIds and loadFullBackup append SmsRecord entries to the shared ContactStorage list and
 * fill a raw_id-to-position map. updateSyncByIds, markDeletedSync and purgeDeletedSync set upload
 * flags on rows by _id or remove them, and every write here that sets status 2 also sets
 * raw_delete 1.
 */
package com.mivaro.sync.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.mivaro.sync.model.RawContactsColumns;
import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.cache.ContactStorage;
import com.mivaro.sync.service.ContactSyncService;
import com.mivaro.sync.tools.GlobalTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the only fields are constant projections, so all state lives in the
 * two provider tables and in ContactStorage.
 */
public class ChangeContactsStorage {

	/**
	 * Column order matters: insertSyncBySyncEmpty and reconcileSyncState read these by position 0
	 * to 3 as raw id, contact id, deleted flag and version.
	 */
	private static final String[] RAW_CONTACT_PROJECTION = { RawContacts._ID, RawContacts.CONTACT_ID,
			RawContacts.DELETED, RawContacts.VERSION };

	// 查询基础表字段
	private static final String[] RAW_SYNC_PROJECTION = { "raw_id", "contact_id", "raw_version", "raw_delete", "_id",
			"id_sync", "status", "sync" };

	// 查询基础表字段
	private static final String[] RAW_DELETE_PROJECTION = { "raw_id", "contact_id", "raw_delete" };

	// 查询基础表字段
	private static final String[] RAW_STATUS_PROJECTION = { "_id", "raw_id", "contact_id", "status", "raw_delete" };

	// 查询联系人表table_data表数据字段
	public static final String[] DATA_PROJECTION = { Data.RAW_CONTACT_ID, Data.MIMETYPE, CommonDataKinds.Phone.NUMBER,
			Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6, Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10,
			Data.DATA11, Data.DATA12, Data.DATA13, Data.DATA14, Data.DATA15, Data.CONTACT_ID, };

	/** 查找联系人, 查找data表 */
	public static Cursor queryDataRows(ContentResolver contentResolver, String[] projection, String selection,
			String[] selectionArgs) {

		// Sorting by raw_contact_id keeps all data rows of one raw contact next to each other, so
		// a caller can group them in one pass; the caller owns the returned cursor and has to
		// close it.
		Cursor cursor_data = contentResolver.query(Data.CONTENT_URI, projection, selection,
				selectionArgs, "raw_contact_id asc");

		return cursor_data;
	}

	/** 查询未同步的联系人记录 */
	public static Cursor queryPendingChanges(Context context) {

		// 查询raws表中contact id不为0或者删除标志为0的联系人
		Cursor rs = context.getContentResolver().query(RawContactsColumns.rawContactsUri,
				RAW_STATUS_PROJECTION,
				"NOT (( id_sync = 0 AND (raw_delete = 1 OR contact_id = 0)) OR (id_sync = 1 AND raw_delete = 1 AND sync = 1))",
				null, "raw_id asc");
		// The selection leaves out two groups: rows never synced (id_sync 0) that are deleted or
		// have no contact, and rows already synced, deleted and uploaded (sync 1). Everything else
		// is returned ordered by raw_id, with columns _id, raw_id, contact_id, status, raw_delete.
		return rs;
	}

	/** 按条件查询同步表记录 */
	public static Cursor queryRawBySelection(Context context, String selection) {

		// The selection string is used as given, with no arguments and no sort order, so any
		// values must already be written into it.
		Cursor rs = context.getContentResolver().query(RawContactsColumns.rawContactsUri,
				RAW_STATUS_PROJECTION, selection, null, null);
		return rs;
	}

	/** 插入一组恢复记录到sync表 */
	public static List<String> insertSyncRecords(Context context, HashMap<Integer, Integer> raw_id2contact_id) {

		// Only the map's size is used: one placeholder row is built per entry, and the map's keys
		// and values are never read.
		ContentValues[] syncInsertValuesArray = new ContentValues[raw_id2contact_id.size()];

		int i = 0, len = raw_id2contact_id.size();

		while (i < len) {

			ContentValues sync_value = new ContentValues();

			// Each placeholder has no raw or contact id and is already marked deleted, with
			// id_sync 1, status 2 and sync 0; the strings returned are the new rows' ids.
			sync_value.put("raw_id", 0);
			sync_value.put("id_sync", 1);
			sync_value.put("contact_id", 0);
			sync_value.put("raw_delete", 1);
			sync_value.put("raw_version", 2);
			sync_value.put("lastmodifytime", System.currentTimeMillis());
			sync_value.put("status", 2);
			sync_value.put("sync", 0);

			syncInsertValuesArray[i] = sync_value;

			i++;
		}

		// 批量插入
		return batchInsertAndGetIds(context, syncInsertValuesArray);
	}

	/**
	 * 批量插入的方法并且获取插入成功后的IDs
	 */
	private static List<String> batchInsertAndGetIds(Context context, ContentValues[] contentValues) {

		// Ids are appended in the order the values were given, one per result, so position k
		// matches contentValues[k] as long as every chunk succeeds.
		List<String> ids4insert = new ArrayList<String>();

		int i = 0, len = contentValues.length;

		while (i < len) {

			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			int index = 0;

			// Each pass fills at most 200 inserts, and i advances with index even past len. For
			// example, 450 values give chunks of 200, 200 and 50, and i ends at 600, which stops
			// the outer loop.
			while (index < 200) {

				if (i < len) {

					ContentProviderOperation.Builder builder = ContentProviderOperation
							.newInsert(RawContactsColumns.rawContactsUri);
					builder.withValues(contentValues[i]);
					ops.add(builder.build());
				}

				// 游标累加
				index++;
				i++;
			}

			try {

				// applyBatch runs one chunk, and its results come back in the same order as ops.
				ContentProviderResult[] results = context.getContentResolver().applyBatch(
						"com.mivaro.sync.provider", ops);

				SyncLog.info("insertContactSync length =" + results.length);

				if (results != null && results.length != 0) {

					for (ContentProviderResult result : results) {
						if (result.uri != null) {
							// The last path segment of the returned row uri is taken as the new
							// row's id.
							ids4insert.add(result.uri.getLastPathSegment());
						} else {
							// A result without a uri still adds "-1", so the ids after it keep
							// their positions.
							ids4insert.add("-1");
						}
					}
				}

			} catch (RemoteException e) {
				// A chunk that throws adds no ids, and the loop moves on to the next chunk.
				SyncLog.info("RemoteException insertContactSync length =" + e.getMessage());
			} catch (OperationApplicationException e) {
				GlobalTool.printLog(" ExceptionFileName : " + Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog(" ExceptionLineNum : " + Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}

		return ids4insert;

	}

	/**
	 * 数据库建立同步恢复
	 * 
	 * @param context
	 * @param obServerNumber
	 */
	public static void onDbChange(Context context, long obServerNumber) {

		// Both cursors are closed on every branch. The moveToFirst calls in the tests also leave
		// each cursor on its first row, which the do-while helpers need because they read a row
		// before calling moveToNext.
		Cursor cursor_contactor = null;
		Cursor cursor_sync = null;

		// 查询联系人 raw 表
		cursor_contactor = queryRawContactsCursor(context);

		// 查询 sync 基础表
		cursor_sync = queryRawSyncState(context);

		// 任一表有数据
		if ((cursor_contactor != null && cursor_contactor.moveToFirst())
				|| (cursor_sync != null && cursor_sync.moveToFirst())) {

			// There are four cases: both tables have rows, so they are reconciled; only contacts
			// have rows, so all are inserted; only sync rows exist, so all are marked deleted;
			// neither has rows, so the cursors are just closed.
			if ((cursor_contactor != null && cursor_contactor.moveToFirst())) {
				if ((cursor_sync != null && cursor_sync.moveToFirst())) {

					try {
						// 两表都有数据，比较后更新线上备份表
						reconcileSyncState(context, cursor_sync, cursor_contactor, obServerNumber);
					} catch (Exception e) {
						// Exceptions from the helper are logged here and not passed on, including
						// the RuntimeException that batchUpdate throws on RemoteException.
						Log.e("SYNC", "onDBChange updateSyncByContactChange() exception");
					} finally {

						if (cursor_contactor != null) {
							cursor_contactor.close();
						}

						if (null != cursor_sync) {
							cursor_sync.close();
						}

					}

				} else {

					// sync 基础表为空
					if (cursor_contactor != null && cursor_contactor.moveToFirst()) {

						// With an empty sync table, every raw contact becomes a new sync row,
						// including those the device flags as deleted.
						try {
							// 备份表为空，向备份表插入数据
							insertSyncBySyncEmpty(context, cursor_contactor, obServerNumber);
						} catch (Exception e) {
							Log.e("SYNC", "onDBChange insertSyncBySyncEmpty() exception");
						} finally {

							if (cursor_contactor != null) {
								cursor_contactor.close();
							}

							if (null != cursor_sync) {
								cursor_sync.close();
							}

						}

					}

				}
			} else {

				// 备份表不为空
				if (cursor_sync != null && cursor_sync.moveToFirst()) {

					// With no raw contacts left, every sync row not already deleted with contact
					// id 0 is updated to deleted by its _id.
					try {

						// 联系人为空，更新线上表为删除标记
						deleteSyncByContactsEmpty(context, cursor_sync, obServerNumber);

					} catch (Exception e) {

						Log.e("SYNC", "onDBChange deletedSyncByContactsEmpty() exception");

					} finally {
						if (cursor_contactor != null) {
							cursor_contactor.close();
						}

						if (null != cursor_sync) {
							cursor_sync.close();
						}
					}
				}
			}

		} else {

			if (cursor_contactor != null) {
				cursor_contactor.close();
			}

			if (null != cursor_sync) {
				cursor_sync.close();
			}
		}
	}

	/**
	 * Marks the rows whose _id values are given as synced and uploaded (id_sync 1, status 1, sync
	 * 1) and stamps lastmodifytime with obServerNumber; a null or empty array does nothing.
	 */
	public static void updateSyncByIds(final Context context, long obServerNumber, String[] need4UpdateRawIds) {

		if (null != need4UpdateRawIds && 0 != need4UpdateRawIds.length) {
			ContentValues[] contentValues = new ContentValues[need4UpdateRawIds.length];

			int i = 0, len = need4UpdateRawIds.length;

			while (i < len) {
				ContentValues values = new ContentValues();
				values.put("lastmodifytime", obServerNumber);
				values.put("id_sync", 1);
				values.put("status", 1);
				values.put("sync", 1);
				contentValues[i] = values;
				i++;
			}

			SyncLog.info("updateSyncByHashMap size = " + need4UpdateRawIds.length);

			// Type 2 makes batchUpdate match on _id, not raw_id.
			batchUpdate(context, contentValues, need4UpdateRawIds, 2);

			SyncLog.info("End backup contacts finally!");
		}
	}

	/** 在线上备份表为空的情况下,向备份表添加整个联系人单子的接口 */
	private static void insertSyncBySyncEmpty(Context context, Cursor cursor_contactor, long obServerNumber) {

		// The array is sized from getCount and filled in a do-while, so the cursor must already
		// sit on its first row; each row fills one slot in order.
		ContentValues[] syncInsertValuesArray = new ContentValues[cursor_contactor.getCount()];

		int index = 0;

		do {

			ContentValues sync_value = new ContentValues();

			// raw_id
			long raw_id = cursor_contactor.getLong(0);

			// contact_id
			long contactId = cursor_contactor.getLong(1);

			// 是否删除
			int is_Delete = cursor_contactor.getInt(2);

			int is_version = cursor_contactor.getInt(3);

			sync_value.put("raw_id", raw_id);
			// id_sync 0 marks a row not yet sent. Status is 2 for a contact the device already
			// flags deleted and 0 otherwise.
			sync_value.put("id_sync", "0");
			sync_value.put("contact_id", contactId);
			sync_value.put("raw_delete", is_Delete);
			sync_value.put("raw_version", is_version);
			sync_value.put("lastmodifytime", obServerNumber);
			sync_value.put("status", is_Delete == 1 ? 2 : 0);
			sync_value.put("sync", 0);

			syncInsertValuesArray[index] = sync_value;

			index++;

		} while (cursor_contactor.moveToNext());

		// 批量插入
		insertBatchNoResult(context, syncInsertValuesArray);
	}

	/**
	 * Compares both tables by raw_id. Rows found only on the device are inserted, and rows found
	 * in both whose contact id, deleted flag or version differ are updated. Rows found only in the
	 * sync table are marked deleted unless their state already shows deletion. Both cursors must
	 * be on their first row.
	 */
	private static void reconcileSyncState(Context context, Cursor cursor_sync, Cursor cursor_Raw, long obServerNumber) {

		HashMap<Integer, Integer[]> unique_raw = new HashMap<Integer, Integer[]>();
		HashMap<Integer, Integer[]> unique_sync = new HashMap<Integer, Integer[]>();

		HashMap<Integer, Integer[]> insertSyncData = new HashMap<Integer, Integer[]>();
		HashMap<Integer, Integer[]> deleteSyncData = new HashMap<Integer, Integer[]>();
		HashMap<Integer, Integer[]> updateSyncData = new HashMap<Integer, Integer[]>();

		do {

			int index = 0;

			// raw_id
			int raw_id = cursor_Raw.getInt(index);

			// contact_id
			int contact_id = cursor_Raw.getInt(index + 1);

			// 是否删除
			int raw_delete = cursor_Raw.getInt(index + 2);

			// 版本号
			int raw_version = cursor_Raw.getInt(index + 3);

			// Values hold {contact_id, deleted, version}; if a raw_id appears twice, the later row
			// replaces the earlier one.
			unique_raw.put(raw_id, new Integer[] { contact_id, raw_delete, raw_version });

		} while (cursor_Raw.moveToNext());

		// Indexes follow RAW_SYNC_PROJECTION: 0 raw_id, 1 contact_id, 2 raw_version, 3 raw_delete,
		// 5 id_sync, 6 status, 7 sync; index 4 (_id) is not read.
		do {

			int index = 0;

			// 获取线上基础表的raw_id
			int sync_id = cursor_sync.getInt(index);

			// 获取线上基础表的contact_id
			int sync_contactId = cursor_sync.getInt(index + 1);

			// 获取线上基础表的is_version
			int sync_version = cursor_sync.getInt(index + 2);

			// 获取线上基础表的is_delete
			int sync_isdelete = cursor_sync.getInt(index + 3);

			// 获取线上基础表的id_sync
			int res_id = cursor_sync.getInt(index + 5);

			// 获取线上基础表的服务器状态标志
			int server_state = cursor_sync.getInt(index + 6);

			// 获取线上基础表的上传状态
			int upload_state = cursor_sync.getInt(index + 7);

			// Stored as {contact_id, raw_delete, raw_version, id_sync, status, sync}, so slots 0
			// to 2 line up with the values in unique_raw.
			unique_sync.put(sync_id, new Integer[] { sync_contactId, sync_isdelete, sync_version, res_id, server_state,
					upload_state });

		} while (cursor_sync.moveToNext());

		// 遍历Raw表：Sync表中已有则比较，没有则新增
		Iterator<Map.Entry<Integer, Integer[]>> uniqueIter = unique_raw.entrySet().iterator();

		// Unchanged raw_ids are removed from unique_sync during this pass; iteration runs over
		// unique_raw, so the removal does not disturb it.
		while (uniqueIter.hasNext()) {

			Map.Entry<Integer, Integer[]> entry4Raw = uniqueIter.next();
			Integer raw_id = entry4Raw.getKey();

			// 两表都有此raw_id
			if (unique_sync.containsKey(raw_id)) {
				// 联系人id不一致的情况下
				if (unique_sync.get(raw_id)[0].intValue() != entry4Raw.getValue()[0].intValue()
				// Raw表未删除而Sync表已标记删除
						|| (entry4Raw.getValue()[1] == 0 && unique_sync.get(raw_id)[1] != 0)
						|| (unique_sync.get(raw_id)[2].intValue() != entry4Raw.getValue()[2].intValue())) {
					// Example: a device row {12, 0, 3} against a sync row {12, 1, 3, ...} differs
					// in the deleted flag (live on the device, deleted in sync), so the device
					// values are queued for update.
					updateSyncData.put(raw_id, unique_raw.get(raw_id));
				} else {
					// 无变化，无需更新
					unique_sync.remove(raw_id);
				}

			} else {
				// sync中没有存储
				SyncLog.info("rawid =" + raw_id);
				// A raw_id with no sync row is queued with the device values for insertion.
				insertSyncData.put(raw_id, entry4Raw.getValue());
			}
		}

		// 遍历Sync表：Raw表中已没有的记录标记删除
		Iterator<Map.Entry<Integer, Integer[]>> uniqueIter2 = unique_sync.entrySet().iterator();

		// Only raw_ids missing from unique_raw are acted on here; rows that stayed in unique_sync
		// because they differ are passed over by the containsKey test.
		while (uniqueIter2.hasNext()) {

			Map.Entry<Integer, Integer[]> entry4Sync = uniqueIter2.next();
			Integer sync_id = entry4Sync.getKey();

			// Raw表中没有此raw_id
			if (!unique_raw.containsKey(sync_id)) {

				// 联系人id
				int contact_id = entry4Sync.getValue()[0];
				// 删除标記
				int raw_delete = entry4Sync.getValue()[1];
				// id_sync
				int version = entry4Sync.getValue()[3];
				// 服务器状态
				int server_state = entry4Sync.getValue()[4];
				// 上传标志
				int upload_state = entry4Sync.getValue()[5];

				// 以下情况无需再标记删除
				if ((version == 0 && (contact_id == 0 || raw_delete == 1))

						|| ((version == 1) && (upload_state == 1) && (contact_id == 0 || raw_delete == 1))
						&& server_state == 2

						|| (1 == raw_delete && contact_id == 0)) {
					// Because && binds tighter than ||, a row is skipped in three cases. It was
					// never synced and has no contact or is deleted; or it was synced and
					// uploaded, has no contact or is deleted, and has status 2; or it is deleted
					// with contact id 0.
					continue;
				}

				Integer[] delete_flag = entry4Sync.getValue();

				delete_flag[0] = entry4Sync.getValue()[0];
				// 已删除
				delete_flag[1] = 1;

				delete_flag[2] = entry4Sync.getValue()[2];

				// deleteSyncByList uses only the key of each entry, so the raw_id alone picks the
				// row to mark deleted.
				deleteSyncData.put(sync_id, delete_flag);
			}

		}

		// 向线上备份表插入信息
		if (0 != insertSyncData.size()) {

			SyncLog.info("addSyncByhashmap size = " + insertSyncData.size());

			// Inserts run first, then updates, then deletions, and each group goes through its own
			// batch calls.
			addSyncByHashMap(context, insertSyncData, obServerNumber);

			insertSyncData.clear();
		}

		// 更新线上备份表表信息，修改基本信息
		if (0 != unique_sync.size()) {
			SyncLog.info("updateSyncByHashMap size = " + updateSyncData.size());
			updateSyncByHashMap(context, updateSyncData, obServerNumber);
			updateSyncData.clear();
		}

		// 标记需要删除的数据
		if (0 != deleteSyncData.size()) {
			SyncLog.info("deleteSyncByList size = " + deleteSyncData.size());
			deleteSyncByList(context, deleteSyncData, obServerNumber);
			deleteSyncData.clear();
		}

		if (null != unique_sync) {
			unique_sync.clear();
		}

		if (null != unique_raw) {
			unique_raw.clear();
		}

	}

	/** 经过筛选的差异数据->动态增加 */
	private static void addSyncByHashMap(Context context, HashMap<Integer, Integer[]> data, long obServerNumber) {

		// Builds one new sync row per entry, in map iteration order, with id_sync 0, sync 0, and
		// status 2 when the deleted flag is 1 or 0 otherwise; the rows are inserted without
		// reading back ids.
		ContentValues[] contentValues = new ContentValues[data.size()];

		Iterator<Map.Entry<Integer, Integer[]>> iterator = data.entrySet().iterator();

		int i = 0;

		while (iterator.hasNext()) {

			Map.Entry<Integer, Integer[]> entry = iterator.next();

			Integer key = entry.getKey();

			Integer[] info = entry.getValue();

			ContentValues values = new ContentValues();

			values.put("raw_id", key);
			values.put("id_sync", 0);
			values.put("contact_id", info[0]);
			values.put("raw_delete", info[1]);
			values.put("raw_version", info[2]);
			values.put("lastmodifytime", obServerNumber);
			values.put("status", info[1] == 1 ? 2 : 0);
			values.put("sync", 0);

			contentValues[i] = values;

			i++;
		}

		// 批量插入数据
		insertBatchNoResult(context, contentValues);
	}

	/** 公共更新事件，包括修改|删除|添加标记 */
	private static void batchUpdate(Context context, ContentValues[] selectValuesArray, String[] targetUpdateItems,
			int type) {

		// selectValuesArray[k] is applied to the row matched by targetUpdateItems[k], so the two
		// arrays must be parallel. The count comes from targetUpdateItems, and a null or empty
		// values array skips everything.
		int i = 0, len = targetUpdateItems.length;

		if (null != selectValuesArray && 0 != selectValuesArray.length) {

			while (i < len) {

				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(200);

				int index = 0;

				// Up to 200 updates go into one batch. Unlike the insert helpers, i advances only
				// when an operation is added, so after the last chunk i equals len.
				while (index < 200) {

					if (i < len) {

						ContentProviderOperation.Builder builder = ContentProviderOperation
								.newUpdate(RawContactsColumns.rawContactsUri);

						// 按raw_id更新
						if (1 == type) {
							// Type 1 matches the raw_id column; any other value matches _id.
							builder.withSelection("raw_id =?",
									new String[] { targetUpdateItems[i] });
						} else {
							// 按_id更新
							builder.withSelection("_id =?",
									new String[] { targetUpdateItems[i] });
						}

						builder.withValues(selectValuesArray[i]);

						ops.add(builder.build());
						i++;

					}

					index++;
				}
				try {

					ContentProviderResult[] results = context.getContentResolver().applyBatch(
							"com.mivaro.sync.provider", ops);

					if (results != null && results.length != 0) {
						// 本批次在 targetUpdateItems 中的起始位置
						int batchStart = i - ops.size();
						// Example: with 450 targets, the second batch ends with i at 400 and 200
						// ops, so batchStart is 200 and results[5] belongs to
						// targetUpdateItems[205]. A count of 0 means no row matched that id.
						for (int j = 0; j < results.length; j++) {
							if (results[j] == null || results[j].count == 0) {
								Log.e("SYNC", "id = " + targetUpdateItems[batchStart + j] + " is not update successful");
							}
						}
						SyncLog.info("updateContactSync length =" + results.length);
					}
				} catch (RemoteException e) {
					GlobalTool.printLog(" ExceptionFileName : "
							+ Thread.currentThread().getStackTrace()[2].getFileName());
					GlobalTool.printLog(" ExceptionLineNum : "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber());
					// Rethrowing leaves later chunks unapplied, while chunks already applied stay
					// written. An OperationApplicationException is only logged, and the next chunk
					// still runs.
					throw new RuntimeException("batch update failed", e);
				} catch (OperationApplicationException e) {
					GlobalTool.printLog(" ExceptionFileName : "
							+ Thread.currentThread().getStackTrace()[2].getFileName());
					GlobalTool.printLog(" ExceptionLineNum : "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber());
				}
			}
		}
	}

	/**
	 * 通过id数组给线上备份表添加删除标记
	 */
	public static void markDeletedSync(Context context, String[] deleteIds, long obServerNumber) {

		// Marks sync rows by _id as deleted with no raw or contact id. sync 1 records them as
		// uploaded, so rows that also have id_sync 1 now match purgeDeletedSync.
		if (null == deleteIds || 0 == deleteIds.length)
			return;

		ContentValues[] contentValues = new ContentValues[deleteIds.length];

		int i = 0, len = deleteIds.length;

		while (i < len) {
			ContentValues values = new ContentValues();
			values.put("raw_id", 0);
			values.put("contact_id", 0);
			values.put("raw_delete", 1);
			values.put("lastmodifytime", obServerNumber);
			values.put("status", 2);
			values.put("sync", 1);

			contentValues[i] = values;

			i++;
		}

		// 批量更新数据
		batchUpdate(context, contentValues, deleteIds, 2);

	}

	/**
	 * 差异备份 批量标记数据
	 */
	public static String[] readDiffRawIds(Cursor cursor, HashMap<String, Integer> rawIdIndexMapping) {

		// Reads a cursor that is already on its first row and has columns _id, raw_id, contact_id,
		// status, such as one from queryUnsyncedChanges, and appends one SmsRecord per row to
		// ContactStorage.
		int diff_counts = 0;

		// 将差异备份的联系人raw_id放到的arrylist
		List<String> rawIds = new ArrayList<String>(cursor.getCount());

		// cursor_index counts every row, including rows left out of the mapping, so it matches the
		// record's position among those appended here. Example: contact ids 5, 0, 7 give rawIds
		// holding the first and third raw_ids, mapped to 0 and 2.
		int cursor_index = 0;

		do {

			// _id
			long __id = cursor.getLong(0);

			// raw_id
			long raw_id = cursor.getLong(1);

			// contact_id
			long contact_id = cursor.getLong(2);

			// 状态
			int backup_status = cursor.getInt(3);

			SmsRecord newRecord = new SmsRecord();

			// Such records get status 2 and rawId "0", and they stay out of rawIds and the
			// mapping.
			if (0 == contact_id) {
				// contact_id 为 0，按已删除处理
				newRecord.id = 2;
				newRecord.rawId = "0";
			} else {
				// id 存储备份状态
				newRecord.id = backup_status;

				// rawId 存储 raw_id
				newRecord.rawId = Long.toString(raw_id);

				// 保存raw_id到ArrayList中
				rawIds.add(newRecord.rawId);

				diff_counts++;

				rawIdIndexMapping.put(newRecord.rawId, cursor_index);
			}

			SyncLog.error("差异备份 contact_id =" + contact_id + " ; raw_id =" + raw_id);

			newRecord.body = null;

			// address carries the sync row's _id as text, the key that updateSyncByIds and
			// markDeletedSync match on.
			newRecord.address = Long.toString(__id);

			// The list is shared, and records are appended to whatever it already holds, so
			// mapping values are offsets within this call, not within the whole list.
			ContactStorage.getContacts().add(newRecord);

			cursor_index++;

		} while (cursor.moveToNext());

		// 返回需要差异备份的raw_id
		return rawIds.toArray(new String[diff_counts]);
	}

	/** 全量备份存储数据 */
	public static int loadFullBackup(Context context, HashMap<String, Integer> rawIdIndexMapping) {

		// 已删除联系人的数量
		int deleted_count = 0;
		// Loads every pending sync row from queryPendingChanges into ContactStorage and
		// rawIdIndexMapping, and returns how many rows were treated as deleted.
		Cursor cursor_status = null;

		try {

			cursor_status = queryPendingChanges(context);

			if (null != cursor_status && cursor_status.moveToFirst()) {

				int index = 0;

				do {
					// Cancelling stops the loop early; rows read so far stay in ContactStorage and
					// the mapping, and the count covers only those rows.
					if (ContactSyncService.isSyncCancel()) {
						break;
					}
					// 取得_id
					long __id = cursor_status.getLong(0);

					// 取得raw_id
					long raw_id = cursor_status.getLong(1);

					// 取得contact_id
					long contact_id = cursor_status.getLong(2);

					// 状态
					int backup_status = cursor_status.getInt(3);

					int delete = cursor_status.getInt(4);

					SmsRecord newRecord = new SmsRecord();

					// 存储_id
					newRecord.address = Long.toString(__id);

					// rawId 存储 raw_id
					newRecord.rawId = Long.toString(raw_id);

					SyncLog.error("全备份 contact_id =" + contact_id + " ; raw_id =" + raw_id);

					// Unlike readDiffRawIds, rows without a contact or flagged deleted keep their
					// real raw_id and stay in the mapping, with status 2.
					if (0 == contact_id || delete == 1) {

						// 按已删除处理
						newRecord.id = 2;

						// 删除联系人记录条数
						deleted_count++;

						SyncLog.error("deleted contact");

					} else {

						// id 存储备份状态
						newRecord.id = backup_status;

					}

					// index is the row's position in this cursor; a repeated raw_id overwrites its
					// earlier mapping.
					rawIdIndexMapping.put(newRecord.rawId, index);

					ContactStorage.getContacts().add(newRecord);

					index++;
				} while (cursor_status.moveToNext());

			}
		} catch (Exception e) {
			// Any exception ends the load and is logged; the cursor is still closed and the
			// partial count returned.
			GlobalTool.printLog(" ExceptionFileName : " + Thread.currentThread().getStackTrace()[2].getFileName());
			GlobalTool.printLog(" ExceptionLineNum : " + Thread.currentThread().getStackTrace()[2].getLineNumber());
			SyncLog.error("ChangeContactsStorage.java addServiceModelFromSync() exception!");

		} finally {
			if (cursor_status != null)
				cursor_status.close();
		}

		SyncLog.error("ChangeContactsStorage.java rawIdIndexMapping size =" + rawIdIndexMapping.size());

		// 返回统计的数量
		return deleted_count;
	}

	/** 查询未确保同步的联系人记录 */
	public static Cursor queryUnsyncedChanges(Context context) {

		// 查詢要備份的聯絡人
		Cursor rs = context.getContentResolver().query(RawContactsColumns.rawContactsUri,
				RAW_STATUS_PROJECTION,
				"NOT (( id_sync = 0 AND (raw_delete = 1 OR contact_id = 0)) OR (id_sync = 1 AND raw_delete = 1 AND sync = 1)) AND sync = 0 ",
				null, "raw_id asc ");
		// Same filter as queryPendingChanges plus sync = 0, so only rows not yet uploaded come
		// back.
		return rs;
	}

	/** 按条件查询同步表记录 */
	public static Cursor queryRawContactsBySelection(Context context, String selection) {

		// Works like queryRawBySelection but returns id_sync in place of raw_delete and orders the
		// rows by raw_id.
		Cursor rs = context.getContentResolver().query(
				RawContactsColumns.rawContactsUri,
				new String[] { "_id", "raw_id", "contact_id", "status", "id_sync" }, selection, null,
				"raw_id asc");

		return rs;
	}

	/**
	 * contact_id 为空， 线上表修改标志为删除
	 */
	private static void deleteSyncByContactsEmpty(Context context, Cursor cursor_sync, long obServerNumber) {

		// The cursor must be on its first row. Each row that is not already deleted with contact
		// id 0 is queued for update by its _id.
		List<String> identity_syncIds = new ArrayList<String>();

		// 要更新的备份表数据
		List<ContentValues> syncUpdateValuesList = new ArrayList<ContentValues>();

		do {
			int index = 0;

			// 获取线上基础表的contact_id
			int contact_id = cursor_sync.getInt(index + 1);

			// 是否删除
			int delete_flag = cursor_sync.getInt(index + 3);

			// 已是删除状态（contact_id为0且删除标记为1）的记录无需更新
			if ((contact_id == 0 && delete_flag == 1)) {
				// In a do-while, continue jumps to the moveToNext test, so skipped rows still
				// advance the cursor.
				continue;
			}

			ContentValues values = new ContentValues();

			identity_syncIds.add(cursor_sync.getString(index + 4));

			values.put("raw_id", 0);
			values.put("raw_delete", "1");
			values.put("contact_id", "0");
			values.put("lastmodifytime", obServerNumber);
			values.put("sync", "0");
			values.put("status", "2");
			syncUpdateValuesList.add(values);

		} while (cursor_sync.moveToNext());

		// If every row was skipped, both arrays are empty and batchUpdate does nothing.
		String[] targetUpdateItems = new String[identity_syncIds.size()];
		ContentValues[] selectValuesArray = new ContentValues[identity_syncIds.size()];

		// 批量更新数据
		batchUpdate(context, syncUpdateValuesList.toArray(selectValuesArray),
				identity_syncIds.toArray(targetUpdateItems), 2);
	}

	/** 通过HashMap给线上备份表添加删除标记 */
	private static void deleteSyncByList(Context context, HashMap<Integer, Integer[]> hashMap, long obServerNumber) {

		// Each entry's key is a raw_id, and its values are not read. The rows are matched on
		// raw_id (type 1) and marked deleted with sync 0, so the deletion is still waiting to be
		// uploaded.
		String[] targetUpdateItems = new String[hashMap.size()];
		ContentValues[] contentValues = new ContentValues[hashMap.size()];

		Iterator<Map.Entry<Integer, Integer[]>> iterator = hashMap.entrySet().iterator();

		int i = 0;

		while (iterator.hasNext()) {

			Map.Entry<Integer, Integer[]> entry = iterator.next();

			Integer key = entry.getKey();

			targetUpdateItems[i] = String.valueOf(key);

			ContentValues values = new ContentValues();
			values.put("raw_id", 0);
			values.put("contact_id", 0);
			values.put("raw_delete", 1);
			values.put("lastmodifytime", obServerNumber);
			values.put("status", 2);
			values.put("sync", 0);

			contentValues[i] = values;

			i++;
		}

		// 批量更新数据
		batchUpdate(context, contentValues, targetUpdateItems, 1);

	}

	/** 批量插入 */
	private static void insertBatchNoResult(Context context, ContentValues[] contentValues) {

		// Uses the same 200-row chunking as batchInsertAndGetIds, but results are only logged; a
		// chunk that throws is logged and skipped.
		int i = 0, len = contentValues.length;

		while (i < len) {

			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			int index = 0;

			while (index < 200) {

				if (i < len) {

					ContentProviderOperation.Builder builder = ContentProviderOperation
							.newInsert(RawContactsColumns.rawContactsUri);
					builder.withValues(contentValues[i]);
					ops.add(builder.build());
				}

				// 游标累加
				index++;
				i++;
			}

			try {

				ContentProviderResult[] results = context.getContentResolver().applyBatch(
						"com.mivaro.sync.provider", ops);

				SyncLog.info("insertContactSync length =" + results.length);

			} catch (RemoteException e) {
				SyncLog.info("RemoteException insertContactSync length =" + e.getMessage());
			} catch (OperationApplicationException e) {
				GlobalTool.printLog(" ExceptionFileName : " + Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog(" ExceptionLineNum : " + Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}

	}

	/**
	 * 从线上备份表中物理删除 id_sync、sync、raw_delete 均为 1 的记录
	 */
	public static void purgeDeletedSync(Context context) {
		// Physically removes rows that are synced, deleted and uploaded, the same group that
		// queryPendingChanges already leaves out.
		context.getContentResolver().delete(RawContactsColumns.rawContactsUri,
				"(id_sync =1 AND sync = 1 AND raw_delete = 1)", null);

	}

	/** 通过HashMap给线上备份表更新备份标志信息 */
	private static void updateSyncByHashMap(Context context, HashMap<Integer, Integer[]> hashMap, long obServerNumber) {

		// Updates rows by raw_id (type 1). A deleted device row gets contact_id 0 and status 2,
		// any other row gets its contact id and status 1, and all get sync 0, so
		// queryUnsyncedChanges returns them.
		ContentValues[] contentValues = new ContentValues[hashMap.size()];
		String[] targetUpdateItems = new String[hashMap.size()];

		Iterator<Map.Entry<Integer, Integer[]>> iterator = hashMap.entrySet().iterator();

		int i = 0;

		while (iterator.hasNext()) {

			Map.Entry<Integer, Integer[]> entry = iterator.next();

			Integer key = entry.getKey();

			targetUpdateItems[i] = String.valueOf(key);

			Integer[] info = entry.getValue();

			ContentValues values = new ContentValues();

			// 删除标志位为1，更新联系人id为0
			values.put("contact_id", info[1] == 1 ? 0 : info[0]);
			values.put("raw_delete", info[1]);
			values.put("raw_version", info[2]);
			values.put("lastmodifytime", obServerNumber);
			values.put("status", info[1] == 1 ? 2 : 1);
			values.put("sync", 0);

			contentValues[i] = values;

			i++;
		}

		// 批量更新数据
		batchUpdate(context, contentValues, targetUpdateItems, 1);
	}

	/**
	 * 线上备份表的查询
	 * 
	 * @param context
	 * @return
	 */
	private static Cursor queryRawSyncState(Context context) {
		// Returns every sync row in RAW_SYNC_PROJECTION order, sorted by raw_id;
		// reconcileSyncState and deleteSyncByContactsEmpty read its columns by position.
		Cursor cursor_sync = context.getContentResolver().query(RawContactsColumns.rawContactsUri,
				RAW_SYNC_PROJECTION, null, null, "raw_id asc");
		return cursor_sync;
	}

	/**
	 * 联系人表的查询
	 */
	private static Cursor queryRawContactsCursor(Context context) {
		// No selection is given, so raw contacts the platform has flagged DELETED but not yet
		// removed are included, ordered by _ID.
		Cursor cursor_contactor = context.getContentResolver().query(RawContacts.CONTENT_URI, RAW_CONTACT_PROJECTION,
				null, null, RawContacts._ID);
		return cursor_contactor;
	}

}
