/*
 * Drives contact backup and restore around the shared cache in ContactStorage. Most static methods
 * wrap one call into contacts.ChangeContactsStorage, catch any exception, log it, and return -1 or
 * null where they return a value. The sync methods start a ParserThread with a selection and a
 * raw-id map. The recover methods map cache addresses to cache indices, pass that map to
 * deleteByIds to restore raw ids and, for some records, delete the existing contact, then start a
 * VCardRecover thread. Both sync methods replace the handler field, so later messages go to the
 * last handler given.
 */
package com.mivaro.sync.vard;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.mivaro.sync.cache.ContactMessageHandler;
import com.mivaro.sync.cache.ContactStorage;
import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.service.ContactSyncService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Links the contact cache in ContactStorage with contacts.ChangeContactsStorage and the parser and recovery threads.
 * Results go to the handler as message codes: 1001 when the cache is empty, 1003 on cancel, 2001
 * after a full sync and 4001 after a differential sync.
 */
public class ChangeContactsStorage {
	private Context context;
	private ContactMessageHandler handler;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param handler
	 *            消息处理器
	 */
	public ChangeContactsStorage(Context context, ContactMessageHandler handler) {
		super();
		this.handler = handler;
		this.context = context;
	}

	/**
	 * 同步删除的联系人
	 * 
	 * @param c
	 *            上下文
	 * @param timestamp
	 *            时间戳
	 * @param ids
	 *            删除的所有联系人的watchdataId
	 * @return 成功返回0，失败返回-1
	 */
	public static int deleteContacts(Context c, long timestamp, String[] ids) {
		// Returns 0 unless updateSyncByIds throws; then it returns -1, and only a file name and
		// line number from the current stack are logged, not the exception.
		int i = 0;
		try {
			com.mivaro.sync.contacts.ChangeContactsStorage.updateSyncByIds(c, timestamp, ids);
		} catch (Exception e) {
			com.mivaro.sync.tools.GlobalTool.printLog(" ExceptionFileName : "
					+ Thread.currentThread().getStackTrace()[2].getFileName());
			com.mivaro.sync.tools.GlobalTool.printLog(" ExceptionLineNum : "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber());
			i = -1;
		}

		return i;
	}

	/**
	 * 查询客户端被修改的联系人
	 * 
	 * @param context
	 *            上下文
	 * @param timestamp
	 *            时间戳（未使用）
	 * @return 查询结果游标，出错时为null
	 */
	private static Cursor queryContacts(Context context, long timestamp) {
		Cursor c = null;	
		try {
			// The timestamp is not passed on. On any exception c stays null, which
			// loadDifferentialIds treats like an empty result.
			c = com.mivaro.sync.contacts.ChangeContactsStorage.queryUnsyncedChanges(context);
		} catch (Exception e) {
			com.mivaro.sync.tools.GlobalTool.printLog(" ExceptionFileName : "
					+ Thread.currentThread().getStackTrace()[2].getFileName());
			com.mivaro.sync.tools.GlobalTool.printLog(" ExceptionLineNum : "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber());
		}	
		return c;
	}

	/**
	 * 清理联系人的同步记录，异常时只记录日志
	 * 
	 * @param info
	 *            上下文
	 */
	public static void clearContacts(Context info) {
		try {
			com.mivaro.sync.contacts.ChangeContactsStorage.purgeDeletedSync(info);
		} catch (Exception e) {
			com.mivaro.sync.tools.GlobalTool.printLog(" ExceptionFileName : "
					+ Thread.currentThread().getStackTrace()[2].getFileName());
			com.mivaro.sync.tools.GlobalTool.printLog(" ExceptionLineNum : "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber());
		}

	}

	/**
	 * 同步服务器上新增的数据给客户端分配客户端标识
	 * 
	 * @param context
	 *            上下文
	 * @param map
	 *            key为联系人在缓存中的索引
	 */
	public static void assignContactIds(Context context,
			HashMap<Integer, Integer> map) {
		List<String> parser = com.mivaro.sync.contacts.ChangeContactsStorage.insertSyncRecords(context, map);
		if ((parser == null) || (parser.size() == 0))
			return;
		// The j-th returned string is written into the address of the cache entry at the j-th key,
		// in the map's iteration order; the map values are not read. With keys iterated as 3 then
		// 7 and a result of [a, b], entry 3 gets a and entry 7 gets b. The list needs at least one
		// string per key, or get(j) throws.
		int j = 0;
		Iterator<Map.Entry<Integer, Integer>> i = map.entrySet().iterator();
		while (i.hasNext()) {
			int k = i.next().getKey();
			SmsRecord item = ContactStorage.getContacts().get(k);
			item.address = parser.get(j);
			j++;
		}
	}

	/**
	 * 根据查询结果还原联系人的本地id，必要时删除原有的联系人
	 * 
	 * @param cursor
	 *            查询结果
	 * @param map
	 *            luid与缓存索引的对应表
	 */
	private void restoreRawContacts(Cursor cursor,
			HashMap<String, Integer> map) {
		// Columns are read by position into luid, rowid, contactId, syncTime and deleted, so the
		// query behind the cursor must return them in that order.
		if ((cursor == null) || (!cursor.moveToFirst())) {
			return;
		}
		int luid = -1;
		int rowid = -1;// 客户端对应的 id
		int contactId = -1;
		int syncTime = -1;
		int deleted = 0;
		SmsRecord record = null;
		do {
			luid = cursor.getInt(0);
			rowid = cursor.getInt(1);
			contactId = cursor.getInt(2);
			syncTime = cursor.getInt(3);
			deleted = cursor.getInt(4);	
		
			// Only rows flagged deleted whose luid is a key of map are used. A continue inside
			// this do-while still runs moveToNext, so skipped rows advance the cursor.
			if (deleted != 0) {
				if(!map.containsKey(String.valueOf(luid))){
					continue;
				}
				int tmp = map.get(String.valueOf(luid));				
				record = ContactStorage.getContacts().get(tmp);
				record.rawId = String.valueOf(rowid);
				SyncLog.error("恢复 contact_id =" + contactId + " ; raw_id =" + rowid);
				// The record keeps the row id even if nothing else happens. For a record whose id
				// is 2 with a non-zero contactId, the raw contacts of that contactId are deleted
				// through the content resolver unless syncTime is 2. A delete that removes no rows
				// sets rawId to -1.
				if (((2 == record.id))
						&& (contactId != 0)) {
					if(syncTime == 2)
						continue;
					int i = context.getContentResolver().delete(
							ContactsContract.RawContacts.CONTENT_URI,
							"contact_id IN (" + contactId + ")", null);// 删除联系人
					SyncLog.error("恢复 successful deleted contact_id =" + contactId);
					if (i == 0)
						record.rawId = "-1";
				}
			}

		} while (cursor.moveToNext());
	}

	/**
	 * 还原删除的数据
	 */
	private void deleteByIds(HashMap<String, Integer> map) {
		// Returning on an empty map matters: otherwise setLength would cut the opening parenthesis
		// and the query would get a broken selection.
		if ((map == null) || (map.size() == 0)) {
			return;
		}
		StringBuffer selection = new StringBuffer();
		Cursor cursor = null;
		selection.append("_id IN(");
		Iterator<Map.Entry<String, Integer>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> entry = iterator
					.next();
			// Keys are cache addresses from collectIds. Each key gets a trailing comma and
			// setLength drops the last one, so keys 12 and 40 give _id IN(12,40).
			selection.append(new StringBuilder(String.valueOf(entry.getKey()))
					.append(",").toString());
		}
		selection.setLength(selection.length() - 1);
		selection.append(")");
		try {
			cursor = com.mivaro.sync.contacts.ChangeContactsStorage.queryRawContactsBySelection(
					context, selection.toString());
			this.restoreRawContacts(cursor, map);
		} catch (Exception e) {
			com.mivaro.sync.tools.GlobalTool
					.printLog(" ExceptionFileName : "
							+ Thread.currentThread().getStackTrace()[2]
									.getFileName());
			com.mivaro.sync.tools.GlobalTool
					.printLog(" ExceptionLineNum : "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber());
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	/**
	 * 加载需要同步的数据
	 * 
	 * @param context
	 *            上下文
	 * @param map
	 *            需要同步数据的索引对应表
	 * @param timestamp
	 *            时间戳
	 * @return 需要同步的数据的watchDataId集合
	 */
	private static String[] loadDifferentialIds(Context context,
			HashMap<String, Integer> map, long timestamp) {
		// ids stays null when the cursor is null or empty or anything throws;
		// syncDifferentialContacts then sends 4001 with nothing to parse. The cursor is closed in
		// every case.
		String[] ids = null;
		Cursor cursor = null;
		try {
			cursor = queryContacts(context, timestamp);
			if ((cursor != null) && (cursor.moveToFirst())) {
				ids = com.mivaro.sync.contacts.ChangeContactsStorage.readDiffRawIds(cursor, map);
			}
		} catch (Exception e) {
			SyncLog.error("ChangeContactsStorage.java doDifferentialContacts() sync exception");
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return ids;
	}

	/**
	 * 删除数据
	 * 
	 * @param context
	 *            上下文
	 * @param timestamp
	 *            时间戳
	 * @param ids
	 *            联系人id集合
	 * @return 成功返回0，失败返回-1
	 */
	public static int addContacts(Context context, long timestamp,
			String[] ids) {
		// Same pattern as deleteContacts: returns 0, or -1 when markDeletedSync throws.
		int i = 0;
		try {
			com.mivaro.sync.contacts.ChangeContactsStorage.markDeletedSync(context, ids, timestamp);
		} catch (Exception e) {
			com.mivaro.sync.tools.GlobalTool
					.printLog(" ExceptionFileName : "
							+ Thread.currentThread().getStackTrace()[2]
									.getFileName());
			com.mivaro.sync.tools.GlobalTool
					.printLog(" ExceptionLineNum : "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber());
			i = -1;
		}

		return i;
	}

	/**
	 * 同步所有的本地数据，整合到一个map
	 *  key = ContactStorage.getContacts().get(i).address, value = i;
	 */
	private HashMap<String, Integer> collectIds() {
		// Maps each cache address to its index, skipping null entries, empty addresses and
		// addresses whose number is 0. Addresses 5, empty, 0, 9 give {5=0, 9=3}. A repeated
		// address keeps its last index. A non-numeric address throws NumberFormatException, which
		// is not caught here.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		int size = ContactStorage.getContacts().size();
		int i = 0;
		SmsRecord item = null;
		while (true) {
			if (i >= size)
				return map;
			// Cancel is polled once per entry. It sends 1003, empties the cache and returns the
			// map built so far; callers detect this by the empty cache or the cancel flag.
			if (ContactSyncService.isSyncCancel()) {
				Message message = new Message();
				message.what = 1003;
				this.handler.sendMessage(message);
				ContactStorage.getContacts().clear();
				break;
			}
			item = ContactStorage.getContacts().get(i);
			if ((item != null) && (!TextUtils.isEmpty(item.address))
					&& (Integer.valueOf(item.address).intValue() != 0))
				map.put(item.address, i);
			i++;
		}
		return map;
	}

	/**
	 * 开启全量恢复
	 */
	public void startFullRecover() {
		Message message;
		HashMap<String, Integer> map;
		if (ContactStorage.getContacts() == null
				|| ContactStorage.getContacts().size() == 0) {
			message = new Message();
			message.what = 1001;
			this.handler.sendMessage(message);
		} else {
			map = collectIds();
			// A cancel during collection empties the cache; nothing is restored then.
			if (ContactStorage.getContacts().size() == 0)
				return;
			deleteByIds(map);
			try {
				// Version 0 makes VCardInputCallback call saveToContacts with true as its last
				// argument; startDiffRecover uses 1, which passes false. A failed start is only
				// logged and sends no code.
				VCardRecover vCardRecover = new VCardRecover(context,
						0, handler);
				vCardRecover.start();// 开启恢复数据到手机线程
			} catch (Exception e) {
				SyncLog.error("VCardRecover exception in ChangeContactsStorage");
			}
		}
	}

	/**
	 * 全量同步所有的联系人
	 * 
	 * @param context
	 *            上下文
	 * @param handler
	 *            消息处理器
	 */
	public void syncAllContacts(Context context,
			ContactMessageHandler handler) {
		this.handler = handler;
		if(ContactSyncService.isSyncCancel()){
			SyncLog.error("sync contact is cancel");
			return;
		}
		int count = 0;
		String selection = "";
		HashMap<String, Integer> raw_id_map = new HashMap<String, Integer>(); // 联系人
		selection = "contact_id > 0 AND deleted = 0 ";
		// loadFullBackup fills raw_id_map and returns a count. A count equal to the cache size, or
		// a null cache, sends 2001 at once and no thread starts.
		count = com.mivaro.sync.contacts.ChangeContactsStorage.loadFullBackup(
				context, raw_id_map);
		if (ContactStorage.getContacts() == null
				|| count == ContactStorage.getContacts().size()) {
			handler.sendEmptyMessage(2001);
			return;
		}
		// This second check reads the cancel field directly and empties the cache before any
		// thread starts.
		if(ContactSyncService.isSyncCancel){
			ContactStorage.getContacts().clear();
			SyncLog.error("sync contact is cancel");
			return;
		}
		try {
			ParserThread parserThread = new ParserThread(context,
					selection, null, handler, raw_id_map,
					2001);
			parserThread.start();
		} catch (Exception e) {
			ParserThread.interrupted();
			SyncLog.error("parser thread exception in doAllContactContent()");
		}
	}

	/**
	 * 同步所有新增的联系人，（服务端之前没有同步过的数据
	 *
	 * @param context
	 *            上下文
	 * @param lastSyncTime
	 *            时间戳
	 * @param handler
	 *            消息处理器
	 * @return 始终返回true
	 */
	public boolean syncDifferentialContacts(Context context,
			long lastSyncTime, ContactMessageHandler handler) {
		this.handler = handler;
		int length;
		StringBuffer selection = null;
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		String[] ids = ChangeContactsStorage.loadDifferentialIds(context, map,
				lastSyncTime);
		// With no changed contacts, 4001 is sent directly and no parser thread runs.
		if ((ids == null) || (ids.length == 0)) {
			this.handler
					.sendEmptyMessage(4001);
			return true;
		}
		try {
			length = ids.length;
			selection = new StringBuffer();
			selection.append("_id IN (");
			// Uses the same comma trimming as deleteByIds: ids 4 and 9 give _id IN (4,9). The
			// thread also gets the map from loadDifferentialIds and the code 4001.
			for (int i = 0; i < length; i++) {
				selection.append(new StringBuilder(String.valueOf(ids[i]))
						.append(",").toString());
			}

			selection.setLength(selection.length() - 1);
			selection.append(")");
			ParserThread parserThread = new ParserThread(context,
					selection.toString(), null, this.handler, map,
					4001);
			parserThread.start();
		} catch (Exception e) {
			SyncLog.error("Parser Thread exception in doDifferentialContacts() sync exception");
		}
		return true;
	}

	/**
	 * 开启增量恢复
	 */
	public void startDiffRecover() {
		Message message = null;
		if (ContactStorage.getContacts() == null
				|| ContactStorage.getContacts().size() == 0) {
			message = new Message();
			message.what = 1001;
			handler.sendMessage(message);
		} else {
			// Unlike startFullRecover, the cancel flag is read again after collectIds and after
			// deleteByIds, so a cancel at either point yields 1003 and no VCardRecover starts.
			HashMap<String, Integer> map = collectIds();
			if (ContactSyncService.isSyncCancel()) {
				// collectIds already sent 1003 and emptied the cache if it saw the cancel.
				if (ContactStorage.getContacts().size() != 0) {
					Message message2 = new Message();
					message2.what = 1003;
					handler.sendMessage(message2);
				}
				// 重置数据
				map.clear();
			} else {
				deleteByIds(map);
				if (ContactSyncService.isSyncCancel) {
					Message message1 = new Message();
					message1.what = 1003;
					handler.sendMessage(message1);
				} else {
					try {
						VCardRecover cardRecovery = new VCardRecover(
								context, 1,
								handler);
						cardRecovery.start();
					} catch (Exception e) {
						SyncLog.error("VCardRecover exception in ChangeContactsStorage");
					}
				}
			}
		}
	}
}
