/*
 * Moves SMS data between cursors from contacts.SmsSyncManager and the static collections in
 * cache.SmsSyncManager. restoreMessages turns message rows into SmsVCard entries and fills luids
 * and messageIds from a second query. mergeMessageItems pairs a list of cards by index with those
 * two lists into backupModels, then loadUnsyncedMessages appends records for deleted, unsynced
 * messages. The static helpers cut fields out of vCard text, and saveMessageLog stores what they
 * extract in resultMap.
 */
package com.mivaro.sync.vard;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.sync.cache.SmsSyncManager;
import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SmsVCard;
import com.mivaro.sync.model.SyncLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads SMS rows through contacts.SmsSyncManager, turns them into vCards, and fills the shared lists and maps in
 * SmsSyncManager.
 */
public class ChangeMessagesStorage {
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public ChangeMessagesStorage(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 通过游标获取单条短信实体
	 * 
	 * @param context
	 *            上下文
	 * @param cursor
	 *            游标实体
	 * @return 短信实体
	 */
	private static SmsVCard readContactRow(Context context, Cursor cursor) {
		// The column order must match the contacts.SmsSyncManager queries: 0 id, 1 address, 2 time, 3 type, 4 body.
		SmsVCard message = new SmsVCard();
		// 短信的在服务器的ID
		message.messageId = cursor.getInt(0);
		// 对方地址
		message.address = cursor.getString(1);
		// 短信发送或者接收时间
		message.time = cursor.getLong(2);
		// 短信发送或者接收标识
		message.type = cursor.getInt(3);
		// 短信内容
		message.body = cursor.getString(4);
		return message;
	}

	/**
	 * 解析vcard数据
	 * 
	 * @param key
	 *            需要截取的关键字
	 * @param source
	 *            vcard文本
	 * @return 解码后的内容，内容为空时返回空字符串，编码失败时返回null
	 */
	public static String decodeVcardField(String key,
			String source) {
		// Takes the text between key and the next END:BODY, strips colons, equals signs, line
		// breaks and whitespace, and reads what is left as hex byte pairs decoded as UTF-8. For a
		// body of :=48=69, the bytes 0x48 and 0x69 give Hi. The key and a later END:BODY must both
		// be present, and the hex must have an even number of valid digits, or substring or
		// parseInt throws.
		int startIndex = source.indexOf(key);
		int endIndex = source.indexOf("END:BODY", startIndex);

		String value = source.substring(startIndex
				+ key.length(), endIndex);
		if (!TextUtils.isEmpty(value)) {
			String replace = value.replace(":", "").replace("=", "")
					.replace("\r\n", "").replace("\n", "").replaceAll("\\s+", "");
			byte[] bytes = new byte[replace.length() / 2];
			for (int i = 0; i < replace.length(); i = i + 2) {
				int j = Integer.parseInt(replace.substring(i, i + 2), 16);
				bytes[(i / 2)] = (byte) j;
			}
			// Every Java platform must support UTF-8, so the null return after this catch is not
			// expected in practice.
			try {
				return new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				com.mivaro.sync.tools.GlobalTool
						.printLog(" ExceptionFileName : "
								+ Thread.currentThread().getStackTrace()[2]
										.getFileName());
				com.mivaro.sync.tools.GlobalTool
						.printLog(" ExceptionLineNum : "
								+ Thread.currentThread().getStackTrace()[2]
										.getLineNumber());
			}
		} else {
			return "";
		}
		return null;
	}

	/**
	 * 将短信ID组装成字符串
	 * 
	 * @param list
	 *            短信ID集合
	 * @return 短信ID组装对应的字符串
	 */
	public static String joinIds(List<String> list) {
		StringBuffer buffer = new StringBuffer();
		if (list == null || list.size() == 0) {
			return null;
		}

		// The caller's list loses its first element: [3, 8, 11] gives 3,8,11 and the list is left
		// as [8, 11].
		buffer.append(list.get(0));
		list.remove(0);
		Iterator<String> iterator = list.iterator();
		while (iterator.hasNext()) {
			String k = iterator.next();
			buffer.append("," + k);
		}

		return buffer.toString();
	}

	/**
	 * 保存短信日志
	 * 
	 * @param body
	 *            短信内容
	 * @param requestName
	 *            请求成功标识
	 * @param luid
	 *            短信的luid
	 * @param watchid
	 *            手表端短信的Id
	 */
	public static void saveMessageLog(String body, int requestName,
			String luid, String watchid) {
		if (requestName == 0) {
			int i = -1;
			String tmp = "VERSION:2.1";
			int j = -1;
			String tmpStr = null;
			String[] strMessageArray = null;
			// The first pass (i == -1) searches from the start; later passes search past the
			// previous VERSION:2.1 match, and the loop ends when none is left. Each card's text
			// runs from one character after the marker to one character before END:VCARD. A card
			// with no END:VCARD after it makes substring throw.
			while (true) {
				if (i == -1) {
					j = body.indexOf("VERSION:2.1");
				} else {
					j = body.indexOf("VERSION:2.1", j + tmp.length());
				}
				if (j < 0)
					break;
				int k = body.indexOf("END:VCARD", j);
				tmpStr = body.substring(j + tmp.length() + 1, k - 1);
				strMessageArray = new String[] {
						extractVcardValue("ADDRESS_VCARD", tmpStr),// 手机号
						extractVcardValue("TIME", tmpStr),// 时间
						extractVcardValue("TYPE", tmpStr),// 发送或者接收短信标识
						decodeVcardField("BEGIN:BODY", tmpStr),// 短信内容
						String.valueOf(requestName) };// 请求成功标识
				SyncLog.info("--把vcard解析成MessageItem的数据结构---"
						+ strMessageArray[0] + "----" + strMessageArray[1]
						+ "----" + strMessageArray[2] + "----"
						+ strMessageArray[3] + "---" + strMessageArray[4]
						+ "----" + watchid);
				// Every card is stored under the same key, g plus watchid, so a later card in body
				// replaces an earlier one and only the last remains.
				SmsSyncManager.resultMap
						.put("g" + watchid, strMessageArray);
				// 下一次从本次找到的位置之后继续查找
				i = j;
			}
		}
		if (requestName == 2) {
			String[] mm = null;
			String lu = null;
			try {
				mm = new String[2];
				// The key uses the first 13 characters of luid: luid 123456789012345 gives key
				// l1234567890123 and value [lu123456789012345, watchid]. A luid that is null or
				// shorter than 13 characters throws, and the catch only logs it.
				lu = "l" + luid.substring(0, 13);
				mm[0] = "lu" + luid;
				mm[1] = watchid;
				SyncLog.info("--把vcard解析成MessageItem的数据结构---mm[0] = " + lu);
				SmsSyncManager.resultMap.put(lu, mm);
			} catch (Exception e) {
				SyncLog.info("ChangeMessagesStorage.java doAddMessageLog() sync exception"
						+ "----luid = " + luid);
			}
		}
	}

	/**
	 * 截取字符串
	 * 
	 * @param key
	 *            关键字
	 * @param source
	 *            源字符串
	 * @return 截取的匹配字符串
	 */
	private static String extractVcardValue(String key,
			String source) {
		// Returns the text after key and one separator character, up to the next newline, so
		// TIME:123 followed by a newline gives 123 for key TIME. The key and a following newline
		// must exist, or substring throws.
		int startIndex = source.indexOf(key);
		int endIndex = source.indexOf("\n", startIndex);
		String value = source.substring(startIndex + 1
				+ key.length(), endIndex);
		if (!TextUtils.isEmpty(value)) {
			return value;
		} else {
			return "";
		}
	}

	/**
	 * 加载客户端已删除但未同步的短信
	 */
	public void loadUnsyncedMessages() {
		Cursor cursor = com.mivaro.sync.contacts.SmsSyncManager.queryPendingDeletes(context);
		SyncLog.info("------------------用于备份时装载客户端删除但是没有同步的短信息--------------------"
				+ cursor);
		try {
			if ((cursor != null) && (cursor.moveToFirst())) {
				do {
					SyncLog.info("---------------用于备份时装载客户端删除但是没有同步的短信息-----------------------"
							+ cursor.getCount()
							+ "----"
							+ String.valueOf(cursor.getLong(1)));
					// Each row becomes a record with id 2 whose address is the long in column 1
					// followed by the int in column 0, so 555 and 7 give 5557. Records are
					// appended to backupModels after any already there.
					SmsRecord item = new SmsRecord();
					item.address = String.valueOf(cursor.getLong(1))
							+ String.valueOf(cursor.getInt(0));
					item.id = 2;
					SmsSyncManager.backupModels.add(item);
					SyncLog.info("--用于备份时装载客户端删除但是没有同步的短信息--mservicemodel.luid ="
							+ String.valueOf(cursor.getLong(1))
							+ String.valueOf(cursor.getInt(0)));
				} while (cursor.moveToNext());
			}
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
	 * 从数据库提取的恢复短信的入口方法
	 * 
	 * @param context
	 *            上下文
	 * @param resultCode
	 *            4003为全量，4001为按mids查询
	 * @param mids
	 *            短信id
	 */
	public void restoreMessages(Context context, int resultCode,
			String mids) {
		Cursor cursor = null;
		List<String> smsIdList = new ArrayList<String>();
		try {
			// 4003 reads every message and 4001 reads only those in mids. Any other code leaves
			// cursor null, so no cards are added and joinIds yields null, which is still passed to
			// querySyncBySmsIds.
			if (4003 == resultCode) {
				cursor = com.mivaro.sync.contacts.SmsSyncManager.queryAllSms(context);
			} else if (4001 == resultCode) {
				com.mivaro.sync.tools.GlobalTool.printLog("mids == " + mids);
				cursor = com.mivaro.sync.contacts.SmsSyncManager.queryMessagesByIds(context,
						mids);
			}
			if ((cursor != null) && (cursor.moveToFirst())) {
				do {
					SyncLog.info("--全备份的入口方法----"
							+ cursor.getColumnCount() + "---------"
							+ cursor.getCount());
					smsIdList.add(String.valueOf(cursor.getInt(0)));
					SmsVCard svc = readContactRow(context, cursor);
					SmsSyncManager.addEntry(svc);
				} while (cursor.moveToNext());
			}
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
		String ids = joinIds(smsIdList);
		try {
			com.mivaro.sync.tools.GlobalTool.printLog("ids == " + ids);
			cursor = com.mivaro.sync.contacts.SmsSyncManager
					.querySyncBySmsIds(context, ids);

			if ((cursor != null) && (cursor.moveToFirst())) {
				do {
					// Each sync row adds one luid, built from the long in column 3 followed by the
					// int in column 0, and adds the int in column 2 to messageIds.
					// mergeMessageItems pairs these lists with cards by position, so their order
					// must match the cards'.
					SmsSyncManager.luids.add(String.valueOf(cursor.getLong(3))
							+ String.valueOf(cursor.getInt(0)));
					SmsSyncManager.messageIds
							.add(Integer.valueOf(cursor.getInt(2)));
				} while (cursor.moveToNext());
			}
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
	 * 合并短信项目
	 * 
	 * @param list
	 *            短信实体集合
	 * @return 合并后的备份数据条数，数据不匹配时返回0
	 */
	public int mergeMessageItems(List<SmsVCard> list) {
		int i = 0;
		int j = list.size();
		// Proceeds only when luids has exactly list.size() entries and messageIds has at least
		// that many; otherwise it returns 0 and adds nothing.
		if ((SmsSyncManager.luids.size() < j )
				|| (SmsSyncManager.messageIds.size() < j )
				|| (SmsSyncManager.luids.size() != j )) {
			return i;// 如果生成的短信ID小于返回的需要生成的ID，那么也不需求继续
		}
		for (int k = 0; k < j; k++) {
			StringBuffer vcard = new StringBuffer();
			SmsVCard card = list.get(k);
			vcard.append(card.toVCard());
			SmsRecord item = new SmsRecord();
			item.address = SmsSyncManager.luids.get(k);
			item.id = SmsSyncManager.messageIds.get(k);
			item.body = vcard.toString();
			SmsSyncManager.backupModels.add(item);
		}
		// The count is taken before loadUnsyncedMessages appends its records, and it includes
		// records already in backupModels. With an empty backupModels and 3 cards it is 3,
		// whatever loadUnsyncedMessages then adds.
		i = SmsSyncManager.backupModels.size();
		loadUnsyncedMessages();
		return i;
	}
}
