/*
 * Mirrors the system SMS store into a local sync table and offers queries and batch writes over
 * both. onDbChange is the entry point. It reads every message and the sync rows, then does one of
 * three things: inserts a sync row per message, turns every live sync row into a tombstone, or
 * calls reconcileSync to diff the two by message id, address and date. Inserts and updates of sync
 * rows go through insertSyncBatch or updateSyncBatch, which split the work into provider batches
 * of 50 so that a failed batch is logged and the rest still run. Further helpers look up rows by
 * id, thread or date, clear finished tombstones, and insert or delete real messages in chunks,
 * recording new ids in lists held by another class.
 */
package com.mivaro.sync.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.sync.model.SmsUris;
import com.mivaro.sync.model.SmsColumns;
import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.tools.GlobalTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps a local sync table (SmsColumns.smsUri) in step with the system SMS store. In this table a
 * live row has status 0 and the message's sms_id, and a deleted message becomes a row with status
 * 2 and sms_id 0.
 */
public class SmsSyncManager extends ContactSyncBase {

	private static final String[] smsColumns = new String[] { "_id", "address", "date", "type", "body" };

	private static final String[] lockedColumns = new String[] { "_id", "locked" };

	/**
	 * Read by index in insertSyncRows and reconcileSync (0 = _id, 1 = address, 2 = date), so
	 * reordering these names changes what gets stored and compared.
	 */
	private static final String[] summaryColumns = new String[] { "_id", "address", "date" };

	private static final String[] syncColumns = new String[] { "_id", "sms_id", "status", "date" };

	/**
	 * Read by index in reconcileSync (sms_id, address, date, sync, id_sync) and in
	 * insertDeleteSyncRows (index 0 as sms_id), so the order must stay in step with those readers.
	 */
	private static final String[] syncStateColumns = new String[] { "sms_id", "address", "date", "sync",
			"id_sync" };

	/**
	 * Returns every message in the system store ordered by _id; the caller owns the cursor and
	 * must close it, and ContentResolver.query may return null.
	 */
	public static final Cursor queryAllSms(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(SmsUris.smsUri, SmsSyncManager.smsColumns, null, null,
				"_id");
		return cursor;
	}

	/**
	 * Looks up sync rows for a comma-separated id list: "3, 8" becomes the arguments ["3","8"]
	 * bound to "sms_id in( ?,?)", so ids are bound rather than pasted into the SQL. Rows come back
	 * ordered by sms_id.
	 */
	public static final Cursor querySyncBySmsIds(Context context, String smsIds) {
		ContentResolver resolver = context.getContentResolver();
		String[] args = splitList(smsIds);
		Cursor cursor = resolver.query(SmsColumns.smsUri, syncColumns, "sms_id in( " + placeholders(args.length) + ")", args,
				"sms_id");
		return cursor;
	}

	/**
	 * Splits on commas and trims each piece; null gives an empty array.
	 */
	private static String[] splitList(String list) {
		if (list == null) {
			return new String[0];
		}
		String[] items = list.split(",");
		for (int i = 0; i < items.length; i++) {
			items[i] = items[i].trim();
		}
		return items;
	}

	/**
	 * Builds one bound-argument marker per value, comma separated, so a count of 3 gives "?,?,?".
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}

	/**
	 * Runs a caller-supplied filter over the system store with the full message projection and no
	 * sort order.
	 */
	public static Cursor querySms(Context context, String selection, String[] selectionArgs) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(SmsUris.smsUri, SmsSyncManager.smsColumns, selection,
				selectionArgs, null);
		return cursor;
	}

	/**
	 * Expects a summary cursor already on its first row, since the do-while reads before
	 * advancing; onDbChange only calls this after moveToFirst succeeded. Each message becomes a
	 * live sync row (status 0, sync 0) stamped with batchTime, taking sms_id, address and date
	 * from columns 0 to 2.
	 */
	private static void insertSyncRows(Context context, Cursor cursor, long batchTime) {
		ContentValues[] cvs = new ContentValues[cursor.getCount()];
		int i = 0;
		do {
			ContentValues values = new ContentValues();
			values.put("sms_id", cursor.getLong(0));
			values.put("address", cursor.getString(1));
			values.put("date", cursor.getLong(2));

			values.put("lastmodifytime", batchTime);
			values.put("status", 0);
			values.put("sync", 0);
			cvs[i] = values;
			i++;
		} while (cursor.moveToNext());
		insertSyncBatch(context, cvs);
	}

	/**
	 * Builds the same live-row values as insertSyncRows from reconcileSync's add map, whose key is
	 * the message _id and whose value holds address then date as strings.
	 */
	private static void insertSyncFromMap(Context context, HashMap<Integer, String[]> map, long batchTime) {
		ContentValues[] cvs = new ContentValues[map.size()];
		String[] id = new String[map.size()];

		int i = 0;
		for (Map.Entry<Integer, String[]> entry : map.entrySet()) {
			id[i] = String.valueOf(entry.getKey());
			String[] values_string = entry.getValue();

			ContentValues values = new ContentValues();
			values.put("sms_id", id[i]);
			values.put("address", values_string[0]);
			values.put("date", values_string[1]);
			values.put("lastmodifytime", batchTime);
			values.put("status", 0);
			values.put("sync", 0);
			cvs[i] = values;
			i++;
		}
		SyncLog.info("addSyncByhashmap size = " + map.size());
		insertSyncBatch(context, cvs);
	}

	/**
	 * Splits the rows into provider batches of 50, carrying j across batches: 120 rows give
	 * loopTime 2 and lastSize 20, so batches of 50, 50 and 20. A batch that throws is logged and
	 * skipped while later batches still run, so a partial insert is possible; an empty array runs
	 * no batch.
	 */
	private static void insertSyncBatch(Context context, ContentValues[] cvs) {
		int j = 0;
		int batchSize = 50;
		int loopTime = cvs.length / batchSize;
		int lastSize = cvs.length % batchSize;
		for (int i = 0; i < (lastSize >0 ? loopTime + 1 : loopTime); i++) {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			for (; j < batchSize * (i + 1) && j < cvs.length; j++) {
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newInsert(SmsColumns.smsUri);
				builder.withValues(cvs[j]);
				ops.add(builder.build());
			}
			try {
				ContentResolver cr = context.getContentResolver();
				cr.applyBatch("com.mivaro.sync.provider", ops);
			} catch (RemoteException e) {
				GlobalTool.printLog(" ExceptionFileName : "
						+ Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog(" ExceptionLineNum : "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber());
			} catch (OperationApplicationException e) {
				GlobalTool.printLog(" ExceptionFileName : "
						+ Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog(" ExceptionLineNum : "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}

	}

	/**
	 * Runs when the system store has no messages, turning each sync row with a nonzero sms_id into
	 * a tombstone. Arrays are sized by countUnsyncedSms, which counts rows with sms_id != 0 and
	 * status 0, and a count of 0 returns before the cursor is read.
	 */
	private static void insertDeleteSyncRows(Context context, Cursor cursor, long batchTime) {
		int smssize = countUnsyncedSms(context);
		if (smssize == 0) {
			return;
		}
		String[] ID = new String[smssize];
		ContentValues[] insertValues = new ContentValues[smssize];
		int count = 0;
		do {
			// Rows whose sms_id is already 0 are skipped; continue inside a do-while still
			// evaluates moveToNext, so the loop advances.
			if (cursor.getInt(0) == 0) {
				continue;
			}
			ContentValues values = new ContentValues();

			ID[count] = cursor.getString(0);

			values.put("sms_id", 0);
			values.put("lastmodifytime", batchTime);
			values.put("status", "2");
			values.put("sync", "0");
			insertValues[count] = values;
			count++;
		} while (cursor.moveToNext());
		// Flag 0 applies each values entry to the row whose sms_id is at the same position in ID.
		updateSyncBatch(context, insertValues, ID, 0);
	}

	/**
	 * Only the map keys are used; each matching sync row becomes a tombstone with sms_id 0, status
	 * 2 and sync 0.
	 */
	private static void deleteSyncByList(Context context, HashMap<Integer, String[]> map, long batchTime) {
		ContentValues[] cvs = new ContentValues[map.size()];
		String[] id = new String[map.size()];
		Iterator<Map.Entry<Integer, String[]>> iterator = map.entrySet().iterator();

		int count = 0;
		while (iterator.hasNext()) {
			id[count] = String.valueOf(iterator.next().getKey());
			ContentValues values = new ContentValues();
			values.put("sms_id", 0);
			values.put("lastmodifytime", batchTime);
			values.put("status", 2);
			values.put("sync", 0);
			cvs[count] = values;
			count++;
		}
		SyncLog.info("deleteSyncByList size = " + map.size());
		updateSyncBatch(context, cvs, id, 0);
	}

	// flag 0: apply cvs by sms_id; 1: mark synced by _id; 2: mark synced by sms_id
	public static void updateSyncBatch(Context context, ContentValues[] cvs, String[] id, int flag) {
		
		// Batches are sized from id, not cvs, so for flag 0 cvs must be at least as long as id and
		// aligned with it by index; flags 1 and 2 ignore cvs. As in insertSyncBatch, 120 ids give
		// batches of 50, 50 and 20, and a failing batch is logged while the rest continue.
		int batchSize = 50;
		
		int loopTime = id.length / batchSize;
		int lastSize = id.length % batchSize;
		for (int i = 0; i < (lastSize >0 ? loopTime + 1 : loopTime); i++) {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(batchSize);
			// j restarts at the start of each batch here, whereas insertSyncBatch carries it over.
			int j = batchSize * i;
			if (flag == 0) {
				for (; j < batchSize * (i + 1) && j < id.length; j++) {
					ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(SmsColumns
							.smsUri);
					builder.withSelection("sms_id =?", new String[] { id[j] });
					builder.withValues(cvs[j]);
					ops.add(builder.build());
				}
			} else if (flag == 1) {
				for (; j < batchSize * (i + 1) && j < id.length; j++) {
					ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(SmsColumns
							.smsUri);
					builder.withSelection("_id =?", new String[] { id[j] });
					// Flags 1 and 2 set both sync and id_sync to 1, which is one of the tombstone
					// states deleteCompletedDeletes removes.
					builder.withValue("sync", "1");
					builder.withValue("id_sync", "1");
					ops.add(builder.build());
				}
			} else if (flag == 2) {
				for (; j < batchSize * (i + 1) && j < id.length; j++) {
					ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(SmsColumns
							.smsUri);
					builder.withSelection("sms_id =?", new String[] { id[j] });
					builder.withValue("sync", "1");
					builder.withValue("id_sync", "1");
					ops.add(builder.build());
				}
			}
			try {
				ContentResolver cr = context.getContentResolver();
				cr.applyBatch("com.mivaro.sync.provider", ops);
			} catch (RemoteException e) {
				GlobalTool.printLog(" ExceptionFileName : "
						+ Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog(" ExceptionLineNum : "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber());
			} catch (OperationApplicationException e) {
				GlobalTool.printLog(" ExceptionFileName : "
						+ Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog(" ExceptionLineNum : "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}
	}

	/**
	 * Chooses a path from whether each side has rows. If both are empty, nothing happens. If both
	 * have rows, they are reconciled. If only messages exist, a sync row is inserted per message.
	 * If only sync rows exist, they are tombstoned. Every return gives true, both cursors are
	 * closed, and an exception from the chosen step is logged rather than thrown.
	 */
	public static boolean onDbChange(final Context context, long batchTime) {

		Cursor syncCursor = querySyncNotEmpty(context);
		Cursor smsCursor = querySummaryRows(context);

		// moveToFirst here also positions both cursors for the do-while readers that follow.
		if ((syncCursor == null || false == syncCursor.moveToFirst())
				&& (smsCursor == null || false == smsCursor.moveToFirst())) {
			if (smsCursor != null) {
				smsCursor.close();
			}
			if (syncCursor != null) {
				syncCursor.close();
			}
			return true;
		}
		if (smsCursor != null && smsCursor.moveToFirst()) {
			if (syncCursor != null && syncCursor.moveToFirst()) {
				try {
					reconcileSync(context, syncCursor, smsCursor, batchTime);
				} catch (Exception e) {
					GlobalTool.printLog(" ExceptionFileName : "
							+ Thread.currentThread().getStackTrace()[2].getFileName());
					GlobalTool.printLog(" ExceptionLineNum : "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber());
				} finally {
					if (smsCursor != null) {
						smsCursor.close();
					}
					if (syncCursor != null) {
						syncCursor.close();
					}
				}
				return true;
			}
			// Reached when querySyncNotEmpty found no rows, so every current message gets a fresh
			// sync row.
			if (smsCursor != null && smsCursor.moveToFirst()) {
				try {
					insertSyncRows(context, smsCursor, batchTime);
				} catch (Exception e) {
					GlobalTool.printLog(" ExceptionFileName : "
							+ Thread.currentThread().getStackTrace()[2].getFileName());
					GlobalTool.printLog(" ExceptionLineNum : "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber());
					Log.e("SYNC", "onDBChange insertSyncBySyncEmpty() exception");
				} finally {
					if (smsCursor != null) {
						smsCursor.close();
					}
					if (syncCursor != null) {
						syncCursor.close();
					}
				}
				return true;
			}
		} else if (syncCursor != null && syncCursor.moveToFirst()) {
			try {
				insertDeleteSyncRows(context, syncCursor, batchTime);
			} catch (Exception e) {
				GlobalTool.printLog(" ExceptionFileName : "
						+ Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog(" ExceptionLineNum : "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber());
				Log.e("SYNC", "onDBChange deletedSyncBysmsEmpty() exception");
			} finally {
				if (smsCursor != null) {
					smsCursor.close();
				}
				if (syncCursor != null) {
					syncCursor.close();
				}
			}
			return true;
		}

		return true;
	}

	/**
	 * Counts live sync rows (nonzero sms_id, status 0); a null cursor or a failed query yields 0,
	 * and the cursor is closed on every path.
	 */
	private static int countUnsyncedSms(Context context) {
		int count = 0;
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(SmsColumns.smsUri, new String[] { "_id" },
					"sms_id != 0 AND status = 0", null,
					null);
			if (cursor != null) {
				return cursor.getCount();
			}
			return count;
		} catch (Exception e) {
			// a failed query counts as no rows
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return count;
	}

	/**
	 * Leaves out tombstones that were never id-synced (sms_id 0 and id_sync 0), so rows with
	 * sms_id 0 and id_sync 1 can still be returned; sorted by sms_id.
	 */
	private static Cursor querySyncNotEmpty(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(SmsColumns.smsUri, syncStateColumns,
				"NOT (sms_id = 0 AND id_sync = 0)", null, "sms_id asc");
		return cursor;
	}

	/**
	 * Reads only _id, address and date of every message in the system store, the fields
	 * reconcileSync compares.
	 */
	private static Cursor querySummaryRows(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(SmsUris.smsUri, SmsSyncManager.summaryColumns, null, null,
				"_id asc");
		return cursor;
	}

	/**
	 * Compares a sync-side value (first) with a message-side value (second). Both empty, or equal,
	 * give true; ("", "5") and ("a", "b") give false. An empty first with a null or empty second
	 * counts as a match, so null and "" are treated alike.
	 */
	private static boolean isEqualOrEmpty(String firstS, String secondS) {
		if ((TextUtils.isEmpty(firstS) && !TextUtils.isEmpty(secondS))
				|| (!TextUtils.isEmpty(firstS) && !firstS.equals(secondS))) {
			return false;
		}
		return true;
	}

	/**
	 * Diffs messages against sync rows by id. A message with a sync row of matching address and
	 * date is left alone. One whose address or date differs goes to both the delete and add maps,
	 * and one with no sync row is added. A sync row whose nonzero id has no message is deleted.
	 * Example: messages {5:(a,100), 7:(b,200)} against sync {5:(a,100), 6:(c,150), 7:(b,199)}
	 * tombstone 6 and 7, then insert a fresh row for 7.
	 */
	private static void reconcileSync(Context context, Cursor syncCursor, Cursor smsCursor, long batchTime) {
		HashMap<Integer, String[]> smsHashMap = new HashMap<Integer, String[]>();
		HashMap<Integer, String[]> syncHashMap = new HashMap<Integer, String[]>();
		HashMap<Integer, String[]> addHashMap = new HashMap<Integer, String[]>();
		HashMap<Integer, String[]> deleteHashMap = new HashMap<Integer, String[]>();

		do {
			// The values kept are column 1 (address) and column 2 (date) of the summary
			// projection, read as strings.
			int id = smsCursor.getInt(0);
			String thread_id = smsCursor.getString(1);
			String type = smsCursor.getString(2);
			String[] values_string = new String[2];
			values_string[0] = thread_id;
			values_string[1] = type;
			smsHashMap.put(id, values_string);
		} while (smsCursor.moveToNext());

		do {
			// Keyed by sms_id, so several sync rows sharing an sms_id, such as tombstones with
			// sms_id 0, collapse into one entry holding the last row's values.
			int id = syncCursor.getInt(0);
			String thread_id = syncCursor.getString(1);
			String type = syncCursor.getString(2);
			String sync = syncCursor.getString(3);
			String id_sync = syncCursor.getString(4);
			String[] values_string = new String[4];
			values_string[0] = thread_id;
			values_string[1] = type;
			values_string[2] = sync;
			values_string[3] = id_sync;
			syncHashMap.put(id, values_string);
		} while (syncCursor.moveToNext());

		for (Map.Entry<Integer, String[]> entry : smsHashMap.entrySet()) {
			Integer id = entry.getKey();
			if (syncHashMap.containsKey(id)) {
				if (isEqualOrEmpty(syncHashMap.get(id)[0], entry.getValue()[0])
						&& isEqualOrEmpty(syncHashMap.get(id)[1], entry.getValue()[1])) {
					// Removing matched entries leaves syncHashMap holding only the rows the next
					// loop must check.
					syncHashMap.remove(id);
				} else {
					addHashMap.put(id, smsHashMap.get(id));
					deleteHashMap.put(id, syncHashMap.get(id));
				}
			} else {
				addHashMap.put(id, smsHashMap.get(id));
			}
		}

		for (Map.Entry<Integer, String[]> entry : syncHashMap.entrySet()) {
			Integer id = entry.getKey();
			// Key 0 is skipped because it belongs to tombstones, which have no message to match.
			if (id != 0 && !smsHashMap.containsKey(id)) {
				deleteHashMap.put(id, syncHashMap.get(id));
			}
		}

		// Deletes must run before adds: the tombstone update selects by sms_id, so for a changed
		// message it would also hit the newly inserted row if the insert came first.
		if (deleteHashMap.size() != 0) {
			deleteSyncByList(context, deleteHashMap, batchTime);
			deleteHashMap.clear();
		}

		if (addHashMap.size() != 0) {
			insertSyncFromMap(context, addHashMap, batchTime);
			addHashMap.clear();
		}

		if (smsHashMap.size() != 0) {
			smsHashMap.clear();
		}

		if (syncHashMap.size() != 0) {
			syncHashMap.clear();
		}
	}

	/**
	 * Returns _id and date of the sync rows for one message id.
	 */
	public static Cursor querySyncBySmsId(Context context, String smsId) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(SmsColumns.smsUri,
				new String[] { "_id", "date" },
				"sms_id = ?", new String[] { smsId }, null);
		return cursor;
	}

	/**
	 * Selects tombstones (sms_id 0, status 2) that have sync 0 and a nonzero id_sync.
	 */
	public static Cursor queryPendingDeletes(Context context) {

		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(SmsColumns.smsUri, new String[] { "_id", "date" },
				"id_sync!=0 AND sms_id = 0 AND sync = 0 AND status = 2", null, null);

		return cursor;
	}

	/**
	 * Removes tombstones in two states: id_sync and sync both 0, or both 1 as set by
	 * updateSyncBatch flags 1 and 2. Tombstones in other combinations, such as those
	 * queryPendingDeletes returns, stay.
	 */
	public static void deleteCompletedDeletes(Context context) {
		ContentResolver resolver = context.getContentResolver();
		resolver.delete(SmsColumns.smsUri,
				"(id_sync = 0 AND sms_id = 0 AND sync = 0 AND status = 2 ) OR (id_sync = 1 AND sms_id = 0 AND sync = 1 AND status = 2 )",
				null);
	}

	/**
	 * Reads the locked column of one message in the system store by _id.
	 */
	public static Cursor queryLockedById(Context context, String messageId) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(SmsUris.smsUri, lockedColumns, "_id = ?",
				new String[] { messageId }, null);

		return cursor;
	}

	/**
	 * Returns ids of messages in the given comma-separated threads, excluding those whose type is
	 * 3.
	 */
	public static Cursor queryThreadMessages(Context context, String threadIds) {
		ContentResolver resolver = context.getContentResolver();
		String[] args = splitList(threadIds);
		Cursor cursor = resolver.query(SmsUris.smsUri, new String[] { "_id" },
				"thread_id IN(" + placeholders(args.length) + ") and type != 3", args, null);
		return cursor;
	}

	/**
	 * Returns null without querying for a null or empty array; each date is trimmed and a null
	 * entry stays null. Tombstones are excluded and rows come newest first.
	 */
	public static Cursor queryByDates(Context context, String[] date) {

		if (date == null || date.length == 0)
			return null;
		String[] args = new String[date.length];
		for (int i = 0; i < date.length; i++) {
			args[i] = date[i] == null ? null : date[i].trim();
		}

		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(SmsColumns.smsUri, new String[] { "_id",
				"status", "sms_id", "date" }, "date IN(" + placeholders(args.length) + ") and status != 2", args,
				"date desc");

		return cursor;
	}

	/**
	 * Full message rows for a comma-separated id list, bound as arguments and ordered by _id.
	 */
	public static final Cursor queryMessagesByIds(Context context, String messageIds) {

		ContentResolver resolver = context.getContentResolver();
		String[] args = splitList(messageIds);
		Cursor cursor = resolver.query(SmsUris.smsUri, SmsSyncManager.smsColumns, "_id IN ("
				+ placeholders(args.length) + ")", args, "_id");
		return cursor;
	}

	/**
	 * Adds one entry to backIds per result, in input order, with "-1" for a result that has no
	 * uri. A chunk that throws adds "-1" for each of its inputs, so later entries stay in step
	 * with smscv.
	 */
	public static final void insertSmsBatch(Context context, List<ContentValues> smscv) {
		int j = 0;
		int size = smscv.size();

		for (int i = 0; j < size; i++) {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(50);
			for (int k = 0; k < 50; k++) {
				if (j < size) {
					ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Uri
							.parse("content://sms/"));
					builder.withValues(smscv.get(j));
					ops.add(builder.build());
					j++;
				}
			}
			try {
				ContentResolver cr = context.getContentResolver();
				ContentProviderResult[] cpresults = cr.applyBatch("sms", ops);
				for (int index = 0; index < cpresults.length; index++) {
					if (cpresults[index].uri == null) {
						// a failed insert is recorded as -1
						com.mivaro.sync.cache.SmsSyncManager.backIds.add("-1");
						SyncLog.info("----增加短信--- 增加失败的----------");
					} else {
						SyncLog.info("----增加短信---增加成功的-"
								+ String.valueOf(ContentUris.parseId(cpresults[index].uri)));
						// The id parsed from the result uri is appended to backIds in result order
						// and, only for successes, to addIds as well.
						com.mivaro.sync.cache.SmsSyncManager.backIds.add(String.valueOf(ContentUris.parseId(cpresults[index].uri)));
						com.mivaro.sync.cache.SmsSyncManager.addIds.add(String.valueOf(ContentUris.parseId(cpresults[index].uri)));
					}
				}
			} catch (RemoteException e) {
				Log.v("OperationMessage", e.toString());
				for (int n = 0; n < ops.size(); n++) {
					com.mivaro.sync.cache.SmsSyncManager.backIds.add("-1");
				}
			} catch (OperationApplicationException e) {
				Log.v("OperationMessage", e.toString());
				for (int n = 0; n < ops.size(); n++) {
					com.mivaro.sync.cache.SmsSyncManager.backIds.add("-1");
				}
			}
		}
	}

	/**
	 * Deletes messages by _id in chunks of 50 under the "sms" authority. Only the results of the
	 * most recent chunk that did not throw are returned; an empty array, or failure of every
	 * chunk, returns null. A non-numeric id makes Long.valueOf throw NumberFormatException, which
	 * is not caught here.
	 */
	public static final ContentProviderResult[] deleteSmsBatch(Context context, String[] smsid) {
		ContentResolver cr;
		ContentProviderResult[] cpresults = null;
		int j = 0;
		int size = smsid.length;
		for (int i = 0; j < size; i++) {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(50);

			for (int k = 0; k < 50; k++) {
				if (j < size) {
					ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(Uri.parse("content://sms"),
							Long.valueOf(smsid[j]))).build());
					j++;
				}
			}
			try {
				cr = context.getContentResolver();
				cpresults = cr.applyBatch("sms", ops);
			} catch (RemoteException e) {
				Log.v("OperationMessage", e.toString());
			} catch (OperationApplicationException e) {
				Log.v("OperationMessage", e.toString());
			}
		}
		return cpresults;
	}
}
