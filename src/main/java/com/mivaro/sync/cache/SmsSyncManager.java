/*
 * Coordinates SMS restore and backup with a sync server, keeping one round's state in shared
 * static lists. A restore registers this object with DbChangeHandler and starts RestoreThread.
 * resolveHashMap splits a server result map into inserts, deletions and records reported back
 * without touching local messages, and applyChanges then deletes and inserts local SMS. When the
 * database change callback arrives, replyToServer sets each record's outcome, the handler is sent
 * 6001, and updateLocalDb updates sync state. Because the lists are static, starting a new round
 * or fetching again wipes the state of any round still in progress.
 */
package com.mivaro.sync.cache;

import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mivaro.sync.database.cache.DbChangeHandler;
import com.mivaro.sync.database.cache.OnDbChangeListener;
import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SmsVCard;
import com.mivaro.sync.model.SyncConfig;
import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.service.MessageSyncService.MessageServiceHandler;
import com.mivaro.sync.tools.GlobalTool;
import com.mivaro.sync.vard.ChangeMessagesStorage;
import com.mivaro.sync.vard.PackageThread;
import com.mivaro.sync.vard.RestoreThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Receives the database change callback through OnDbChangeListener, and that callback is what
 * finishes a restore round.
 */
public class SmsSyncManager implements OnDbChangeListener{

	/**
	 * Used by updateLocalDb and replyToServer, which run from the callback and take no context
	 * argument, so an object built with the no-argument constructor leaves it null on that path.
	 */
	private Context context;
	/**
	 * Only onDbChanged uses it, to send 6001 after replying; it is set only by the three-argument
	 * constructor.
	 */
	private MessageServiceHandler handler;
	// 将服务器传来的数据集合
	public static List<SmsVCard> entries;
	public static List<String> luids;
	// 存放结果集中新插入短信对应的id
	public static List<Integer> messageIds;
	// 结果集合
	public static HashMap<String, String[]> resultMap;
	// 结果集解析后待删除的短信id和待插入的短信
	public List<String> deleteLids;
	/**
	 * Unlike the static lists, these belong to the instance and are rebuilt by each start method
	 * and by resolveHashMap; addValues is parallel in order with messageIds.
	 */
	public List<ContentValues> addValues;

	/**
	 * Records awaiting feedback. replyToServer pairs entry i with backIds entry i, so both lists
	 * must keep the same order and size.
	 */
	public static List<SmsRecord> backData;
	public static List<SmsRecord> backupModels;
	// 删除或者增加短信成功以后需要要更新本地数据库
	public static List<String> backIds = null;
	/**
	 * deleteIds holds the local ids actually deleted and feeds updateLocalDb, while backIds gets
	 * one entry per attempted delete, with "-1" for a failure.
	 */
	public static List<String> deleteIds = null;
	// 不经入库直接反馈给服务器的数据
	public static List<SmsRecord> backAddWhenDouble = null;
	public static List<SmsRecord> backDelWhenDouble = null;
	public static List<String> addIds = null;
	// 数据库变化通知，收到后回调onDbChanged
	private DbChangeHandler dbManager;

	public SmsSyncManager() {

	}

	public SmsSyncManager(Context context) {
		super();
		this.context = context;
	}

	public SmsSyncManager(Context context, MessageServiceHandler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Creates the list lazily when it is absent and silently drops a null entry.
	 */
	public static void addEntry(SmsVCard entry) {
		if (entries == null) {
			createEntries();
		}
		if (entry != null) {
			entries.add(entry);
		}
	}

	/**
	 * Replaces every static list with a new one instead of clearing it, so a caller still holding
	 * an old list no longer sees the shared state.
	 */
	public static void initLists() {
		entries = new ArrayList<SmsVCard>();
		luids = new ArrayList<String>();
		messageIds = new ArrayList<Integer>();
		resultMap = new HashMap<String, String[]>();
		backData = new ArrayList<SmsRecord>();
		backupModels = new ArrayList<SmsRecord>();
		backIds = new ArrayList<String>();
		deleteIds = new ArrayList<String>();
		addIds = new ArrayList<String>();
		backAddWhenDouble = new ArrayList<SmsRecord>();
		backDelWhenDouble = new ArrayList<SmsRecord>();
	}

	/**
	 * Swaps the static reference itself, so later appends to backData also change the list passed
	 * in.
	 */
	private void setBackData(List<SmsRecord> backData) {

		SmsSyncManager.backData = backData;
	}

	/**
	 * Discards any entries gathered so far.
	 */
	public static List<SmsVCard> createEntries() {
		entries = new ArrayList<SmsVCard>();
		return entries;
	}

	/**
	 * 获取服务器反馈得到的hashmap对象
	 * 
	 * @param list
	 *            <SmsRecord>类型list结果集
	 * @return HashMap<String, String[]> 类型result
	 */
	public HashMap<String, String[]> getResultFromService(List<SmsRecord> list) {
		// Clears and then re-creates the shared lists, so resultMap starts empty for this call.
		clearLists();
		initLists();
		deleteLids = new ArrayList<String>();
		addValues = new ArrayList<ContentValues>();
		// A null list throws here, and an empty one yields null.
		if (list.size() != 0) {
			SyncLog.info("--- 恢复时获取到服务器传来的ServiceModel----" + "list.size() = "
					+ list.size());
			for (int i = 0; i < list.size(); i++) {
				// Records with id 0 are logged with their body and records with id 2 with their
				// address; any other id is skipped.
				if (list.get(i).id == 0) {
					ChangeMessagesStorage.saveMessageLog(list.get(i).body,
							list.get(i).id, null, list.get(i).guid);
				} else if (list.get(i).id == 2) {
					ChangeMessagesStorage.saveMessageLog(null, list.get(i).id,
							list.get(i).address, list.get(i).guid);
				}
			}

			// Nothing in this method writes to resultMap, so the map is returned only if the
			// logging calls filled it; otherwise the result is null.
			if (!resultMap.isEmpty()) {
				return resultMap;
			} else {
				SyncLog.info("--MessageSyncService.java getDataFromService() sync mHashMap is null");
				return null;
			}
		} else {
			SyncLog.info("MessageSyncService.java getDataFromService() sync List<ServiceModel> is null");
			return null;
		}
	}

	@Override
	public void onDbChanged() {
		SyncLog.info("-------------------------------------onSuccessful()");
		dbManager.setEnabled(false);

		// Replies first so backData carries final statuses, then notifies the handler, then marks
		// local rows as synced.
		if (getResultMap() != null && getResultMap().size() != 0) {
			// 为服务器反馈数据
			replyToServer();
			handler.sendEmptyMessage(6001);

			// 更新本地数据库中已同步条目的状态
			updateLocalDb();
			dbManager = null;

		}
	}

	/**
	 * 短信恢复
	 * 
	 * @param context
	 * @param serviceId
	 * @param handler
	 * @param messages
	 */

	public void startRestore(Context context, int serviceId,
			MessageServiceHandler handler, ArrayList<SmsRecord> messages) {
		// Initialising before clearing means the clear only empties lists that were just created.
		initLists();
		deleteLids = new ArrayList<String>();
		addValues = new ArrayList<ContentValues>();

		clearLists();
		SyncConfig.setVerbose(false);
		try {
			dbManager = DbChangeHandler.getInstance();
			// The listener is set before the thread starts so that the change callback reaches
			// this instance.
			dbManager.setListener(this);
			new RestoreThread(context, serviceId, handler, messages, null,
					9000, 3005).start();
		} catch (Exception e) {
			// A failure to start is only logged, and the handler is not told.
			GlobalTool.printLog(" ExceptionFileName : "
					+ Thread.currentThread().getStackTrace()[2].getFileName());
			GlobalTool.printLog(" ExceptionLineNum : "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber());
			SyncLog.error("RestoreThread exception in doMessageRestore()");
		}
	}

	/**
	 * 短信全量备份
	 * 
	 * @param context
	 * @param handler
	 */

	public void startPackageBackup(Context context, MessageServiceHandler handler) {
		clearLists();
		initLists();
		deleteLids = new ArrayList<String>();
		addValues = new ArrayList<ContentValues>();
		try {
			// Passes no condition string, whereas the differential backup passes an id list.
			new PackageThread(context, handler, 3002, null)
					.start();
		} catch (Exception e) {
			GlobalTool.printLog(" ExceptionFileName : "
					+ Thread.currentThread().getStackTrace()[2].getFileName());
			GlobalTool.printLog(" ExceptionLineNum : "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber());
			SyncLog.error("PackageMessageThread exception in getDifferentialBackup()");
		}
	}

	/**
	 * 短信指定会话的备份
	 * 
	 * @param context
	 * @param handler
	 * @param threadIdFlag
	 */

	public void startDifferentialBackup(Context context,
			MessageServiceHandler handler, String threadIdFlag) {
		clearLists();
		initLists();
		deleteLids = new ArrayList<String>();
		addValues = new ArrayList<ContentValues>();
		SyncConfig.setVerbose(false);

		// Builds a comma-separated list from the first column of each row: rows 5, 9 and 12 give
		// "5,9,12", and an empty or null cursor gives an empty string.
		StringBuffer sb = new StringBuffer();
		String mCondition = "";
		Cursor mCursor = null;
		try {
			// 查询所选中的短信会话
			mCursor = com.mivaro.sync.contacts.SmsSyncManager.queryThreadMessages(context, threadIdFlag);
			if (mCursor != null && mCursor.moveToFirst()) {
				do {
					mCondition = String.valueOf(mCursor.getInt(0));
					// The last row gets no trailing comma.
					if (!mCursor.isLast()) {
						sb.append(mCondition).append(",");
					} else {
						sb.append(mCondition);
					}
				} while (mCursor.moveToNext());
			}

		} catch (Exception e) {
			GlobalTool.printLog(" ExceptionFileName : "
					+ Thread.currentThread().getStackTrace()[2].getFileName());
			GlobalTool.printLog(" ExceptionLineNum : "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber());
		} finally {
			// Always closed. If reading fails part way, the ids collected so far are still passed
			// on.
			if (mCursor != null) {
				mCursor.close();
				mCursor = null;
			}
		}

		// Runs even when no id was found, passing an empty string.
		try {
			new PackageThread(context, handler,
					3004, sb.toString()).start();
		} catch (Exception e) {
			GlobalTool.printLog(" ExceptionFileName : "
					+ Thread.currentThread().getStackTrace()[2].getFileName());
			GlobalTool.printLog(" ExceptionLineNum : "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber());
			SyncLog.error("PackageMessageThread exception in getDifferentialBackup()");
		}
	}

	/**
	 * 为写入数据做准备：解析获取到的hashMap，分类出待插入、待删除以及直接反馈给服务器的数据
	 */

	public void resolveHashMap(Context context, HashMap<String, String[]> result) {
		// HashMap order is unspecified, but mDelList and deleteLids are filled in the same pass,
		// so their orders match.
		Set<Map.Entry<String, String[]>> listEntries = result.entrySet();
		Iterator<Map.Entry<String, String[]>> iterator = listEntries.iterator();
		messageIds.clear();

		addValues = new ArrayList<ContentValues>();
		deleteLids = new ArrayList<String>();
		List<SmsRecord> mAddList = new ArrayList<SmsRecord>();
		List<SmsRecord> mDelList = new ArrayList<SmsRecord>();
		// The array length selects the case: 5 is an insert, 3 a delete, 1 insert feedback without
		// writing, and 2 delete feedback. Any other length is ignored.
		while (iterator.hasNext()) {
			SmsRecord smsRecord = new SmsRecord();
			Map.Entry<String, String[]> item = iterator.next();
			String key = item.getKey();
			String[] values = item.getValue();

			// 添加 key = guid , values[0] = address ,values[1]=date, values[2]
			// =type,values[3] = body
			if (values.length == 5) {

				ContentValues mValues = new ContentValues();
				mValues.put("address", values[0]);
				mValues.put("date", values[1]);
				mValues.put("type", values[2]);
				mValues.put("body", values[3]);
				mValues.put("read", 1);

				// Integer.valueOf throws NumberFormatException for a non-numeric id, and that
				// aborts the whole pass.
				messageIds.add(Integer.valueOf(values[4]));
				// 待写入数据库的短信
				addValues.add(mValues);

				// 返回给服务器的数据
				smsRecord.guid = String.valueOf(key.replace("g", ""));
				// The guid above drops every "g" in the key, so "g17" becomes "17".
				smsRecord.id = Integer.valueOf(values[4]);
				mAddList.add(smsRecord);

			}

			// 删除操作，加锁的短信不删除
			if (values.length == 3) {
				// 查询锁定的短信，先获取锁定标记
				int locked = 0;
				// values[1] is the local message id. The locked flag is read from column 1 of the
				// first row and stays 0 when no row matches.
				Cursor mCursor = com.mivaro.sync.contacts.SmsSyncManager.queryLockedById(context,
						values[1]);
				if (mCursor != null && mCursor.getCount() > 0) {
					try {
						mCursor.moveToFirst();
						locked = mCursor.getInt(1);

					} catch (Exception e) {
						SyncLog.info("找寻锁定的短信时失败");
					} finally {
						mCursor.close();
						mCursor = null;
					}
				} else if (mCursor != null) {
					mCursor.close();
				}
				// A locked message goes straight to backDelWhenDouble with type 100 and is not
				// deleted.
				if (locked == 1) {
					GlobalTool.printLog("resolveHashmap:locked=" + locked);
					// 删除操作返回给服务器的数据
					smsRecord.address = values[0];
					smsRecord.id = 2;
					smsRecord.guid = values[2];
					// 已加锁的短信不删除，反馈状态为100
					smsRecord.type = 100;
					backDelWhenDouble.add(smsRecord);
				} else {
					// 删除操作返回给服务器的数据
					smsRecord.address = values[0];
					smsRecord.id = 2;
					smsRecord.guid = values[2];
					mDelList.add(smsRecord);
					// Only unlocked deletions reach deleteLids, which keeps it index-aligned with
					// mDelList.
					deleteLids.add(values[1]);
				}
			}
			// 无需入库的新增反馈
			if (values.length == 1) {
				// substring(1) drops only the first character, so "g17" becomes "17".
				smsRecord.guid = key.substring(1);
				smsRecord.id = 0;
				smsRecord.type = 200;
				backAddWhenDouble.add(smsRecord);
			}
			// 无需删除的删除反馈
			if (values.length == 2) {
				smsRecord.guid = values[1];
				smsRecord.id = 2;
				smsRecord.type = 200;
				// substring(2) drops the first two characters of values[0], and a shorter string
				// throws.
				smsRecord.address = values[0].substring(2);
				backDelWhenDouble.add(smsRecord);
			}

		}

		// Deletions come first in backData, matching the order in which applyChanges appends to
		// backIds.
		mDelList.addAll(mAddList);
		setBackData(mDelList);
		SyncLog.info("------解析hashmap并且分类 为入库做准备------mBackdata.size() ="
				+ backData.size());
		SyncLog.info("------解析hashmap并且分类 为入库做准备------mAddList.size() ="
				+ addValues.size());
		SyncLog.info("------解析hashmap并且分类 为入库做准备------mDelLidList.size() ="
				+ deleteLids.size());

	}

	/**
	 * 根据解析结果删除和写入本地短信
	 * 
	 * @param context
	 * @param result
	 * @param handler
	 */

	public void applyChanges(Context context,
			HashMap<String, String[]> result, MessageServiceHandler handler) {

		resolveHashMap(context, result);
		// 5005 is sent when resolving produced neither inserts nor deletions.
		if (addValues.size() == 0 && deleteLids.size() == 0) {
			// 表示更新的数据量为空
			handler.sendEmptyMessage(5005);
		} else {
			if (deleteLids.size() != 0) {
				// 如果删除集合存在，删除数据库中集合内的内容并填充至backIds等待反馈
				String[] deleteluids = new String[deleteLids.size()];
				for (int i = 0; i < deleteLids.size(); i++) {
					deleteluids[i] = deleteLids.get(i);
				}
				if (deleteluids != null && deleteluids.length != 0) {
					ContentProviderResult[] mContentProviderResults = deleteMessages(
							context, deleteluids);
					// Results are used only when there is one per id. Otherwise nothing is added
					// to backIds, and replyToServer later stops on the size mismatch.
					if (mContentProviderResults != null
							&& mContentProviderResults.length != 0
							&& mContentProviderResults.length == deleteluids.length) {
						for (int i = 0; i < deleteluids.length; i++) {
							// A count of 1 means the row was deleted; anything else is recorded as
							// "-1" so backIds keeps one entry per attempted delete.
							if (mContentProviderResults[i].count.intValue() == 1) {// 删除成功
								deleteIds.add(deleteluids[i]);
								backIds.add(deleteluids[i]);
								SyncLog.info("---删除短信--- 删除成功的----------");
							} else {// 删除失败
								backIds.add("-1");
								SyncLog.info("---删除短信--- 删除失败的----------");
							}
						}
					}
				}
			}
			// 增加集合不为0，则写入数据库
			if (addValues.size() != 0) {
				insertMessages(context, addValues);
			}
			return;
		}

	}

	public void insertMessages(Context context, List<ContentValues> addValues) {
		try {
			// Exceptions are logged and swallowed, so the caller cannot tell that an insert
			// failed.
			com.mivaro.sync.contacts.SmsSyncManager.insertSmsBatch(context, addValues);
		} catch (Exception e) {
			GlobalTool.printLog(" ExceptionFileName : "
					+ Thread.currentThread().getStackTrace()[2].getFileName());
			GlobalTool.printLog(" ExceptionLineNum : "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
	}

	public ContentProviderResult[] deleteMessages(Context context,
			String[] deleteluids) {
		// Stays null if the batch delete throws.
		ContentProviderResult[] mContentProviderResults = null;
		try {
			mContentProviderResults = com.mivaro.sync.contacts.SmsSyncManager.deleteSmsBatch(context,
					deleteluids);
		} catch (Exception e) {
			GlobalTool.printLog(" ExceptionFileName : "
					+ Thread.currentThread().getStackTrace()[2].getFileName());
			GlobalTool.printLog(" ExceptionLineNum : "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber());
		}

		return mContentProviderResults;
	}

	/**
	 * Empties each non-null list in place and keeps the references; lists not yet created are
	 * skipped.
	 */
	public void clearLists() {
		if (entries != null) {
			entries.clear();
		}
		if (deleteLids != null) {
			deleteLids.clear();
		}
		if (luids != null) {
			luids.clear();
		}
		if (messageIds != null) {
			messageIds.clear();
		}
		if (resultMap != null) {
			resultMap.clear();
		}
		if (addValues != null) {
			addValues.clear();
		}
		if (backData != null) {
			backData.clear();
		}
		if (backupModels != null) {
			backupModels.clear();
		}
		if (backIds != null) {
			backIds.clear();
		}
		if (deleteIds != null) {
			deleteIds.clear();
		}
		if (addIds != null) {
			addIds.clear();
		}
		if (backAddWhenDouble != null) {
			backAddWhenDouble.clear();
		}
		if (backDelWhenDouble != null) {
			backDelWhenDouble.clear();
		}
	}

	public HashMap<String, String[]> getResultMap() {
		return resultMap;
	}

	// 更新本地数据库中已同步条目的状态
	public void updateLocalDb() {
		// Both id lists are passed with the same trailing argument 2; an empty or null list is
		// skipped.
		if (addIds != null && addIds.size() != 0) {
			String[] addluids = new String[addIds.size()];
			for (int i = 0; i < addIds.size(); i++) {
				addluids[i] = addIds.get(i);
			}
			SyncLog.info("------用来更新本地数据库------addids.size() =" + addIds.size());
			com.mivaro.sync.contacts.SmsSyncManager.updateSyncBatch(context, null, addluids, 2);
		}
		if (deleteIds != null && deleteIds.size() != 0) {
			String[] deleteluids = new String[deleteIds.size()];
			for (int i = 0; i < deleteIds.size(); i++) {
				deleteluids[i] = deleteIds.get(i);
			}
			SyncLog.info("------用来更新本地数据库------delids.size() =" + deleteIds.size());
			com.mivaro.sync.contacts.SmsSyncManager.updateSyncBatch(context, null, deleteluids, 2);

		}

	}

	// 为服务器的同步提供数据

	public void replyToServer() {
		if (backIds != null) {
			// On a mismatch the method returns at once, which also skips the direct-feedback merge
			// below.
			if (backIds.size() != backData.size()) {
				SyncLog.info("-生成恢复时反馈给服务器的数据-mbackids.size() is not equal mBackdata.size()---mbackids.size() = "
						+ backIds.size()
						+ "--mBackdata.size() = "
						+ backData.size());
				return;
			}
			Cursor c = null;
			// 以反馈给服务器为目的组装数据
			// 本地数据库对临时存储的更新成功或失败值，为数据库对同步状态的判断提供依据

			for (int i = 0; i < backIds.size(); i++) {
				SyncLog.info("---生成恢复时反馈给服务器的数据---mbackids.get(i)----"
						+ backIds.get(i));
				try {
					// 插入操作
					if (backData.get(i).id == 0) {
						// 插入成功的短信，查询本地记录生成luid并标记为成功
						if (!backIds.get(i).equals("-1")) {

							// For a successful insert the id is looked up again, and address
							// becomes column 1 followed by column 0. An empty cursor makes
							// getString throw; the catch logs it and leaves that record's type
							// unchanged.
							c = com.mivaro.sync.contacts.SmsSyncManager.querySyncBySmsId(context,
									backIds.get(i));
							c.moveToFirst();
							SyncLog.info("-----生成恢复时反馈给服务器的数据----------mcursor.getcount = "
									+ c.getCount());
							backData.get(i).address = c.getString(1)
									+ c.getString(0);
							backData.get(i).type = 200;
							SyncLog.info("----生成恢复时反馈给服务器的数据-mBackdata="
									+ backData.get(i).guid
									+ "------mBackdata.get(i).luid = "
									+ backData.get(i).address);
						} else {
							// "-1" marks a failed insert. Type 100 records failure and 200
							// success, the same codes used for deletions below.
							backData.get(i).type = 100;
						}
					}

					// 删除操作，原样返回
					if (backData.get(i).id == 2) {
						if ("-1".equals(backIds.get(i))) {
							backData.get(i).type = 100;
						} else {
							backData.get(i).type = 200;
						}
					}

				} catch (Exception e) {
					GlobalTool.printLog(" ExceptionFileName : "
							+ Thread.currentThread().getStackTrace()[2]
									.getFileName());
					GlobalTool.printLog(" ExceptionLineNum : "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber());
				} finally {
					// c is reset to null so that the next iteration's finally does not close it
					// again.
					if (c != null) {
						c.close();
						c = null;
					}
				}
			}

		}

		// 合并不经入库直接反馈给服务器的数据
		if (SmsSyncManager.backDelWhenDouble != null
				&& SmsSyncManager.backDelWhenDouble.size() > 0) {
			for (int i = 0; i < SmsSyncManager.backDelWhenDouble.size(); i++) {
				SyncLog.info("--------mBackDelWhenDouble反馈给服务器的数据------luid = "
						+ SmsSyncManager.backDelWhenDouble.get(i).address
						+ "---guid = "
						+ SmsSyncManager.backDelWhenDouble.get(i).guid
						+ "-----mStatus = "
						+ SmsSyncManager.backDelWhenDouble.get(i).id
						+ "---syncStatus = "
						+ SmsSyncManager.backDelWhenDouble.get(i).type);
			}
		}

		if (backAddWhenDouble != null && backAddWhenDouble.size() > 0) {
			for (int i = 0; i < backAddWhenDouble.size(); i++) {
				SyncLog.info("-------mBackAddWhenDouble反馈给服务器的数据------luid = "
						+ backAddWhenDouble.get(i).address
						+ "---guid = "
						+ backAddWhenDouble.get(i).guid
						+ "-----mStatus = "
						+ backAddWhenDouble.get(i).id
						+ "---syncStatus = "
						+ backAddWhenDouble.get(i).type);
			}
		}
		// After this merge backData points at backAddWhenDouble, with the direct insert feedback
		// first. For example, 2 backData records and 1 direct insert give 3.
		if (backData.size() != 0 && backAddWhenDouble.size() != 0) {

			if (backAddWhenDouble.addAll(backData)) {
				setBackData(backAddWhenDouble);
			}

		}

		// Direct delete feedback is appended last, so the example above reaches 4. Both merges
		// need a non-empty backData, so when nothing was written the direct records are never
		// added.
		if (backData.size() != 0
				&& SmsSyncManager.backDelWhenDouble.size() != 0) {

			backData.addAll(SmsSyncManager.backDelWhenDouble);
		}
		if (backData != null && backData.size() > 0) {
			for (int i = 0; i < backData.size(); i++) {
				SyncLog.info("------反馈给服务器的数据------luid = "
						+ backData.get(i).address + "---guid = "
						+ backData.get(i).guid + "-----mStatus = "
						+ backData.get(i).id + "---syncStatus = "
						+ backData.get(i).type);
			}
		}

	}

}
