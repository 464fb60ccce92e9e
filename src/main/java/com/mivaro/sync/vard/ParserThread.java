/*
 * Reads a vCard file with VCardReader and copies each record's body onto the matching SmsRecord
 * already held in ContactStorage, then reports to a ContactMessageHandler. Each record's rawId is
 * looked up in indexMap, which gives a position in ContactStorage.getContacts(); records whose
 * rawId is absent are only logged. The type value picks the reply codes: 2001 uses 2001 and 2002,
 * and any other value uses 4001 and 4002. A failed open sends 2001 or 4001 as an empty message. A
 * full pass sends the same code with the update count in arg1, while a cancel or an exception
 * sends 2002 or 4002.
 */
package com.mivaro.sync.vard;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.sync.cache.ContactMessageHandler;
import com.mivaro.sync.cache.ContactStorage;
import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.service.ContactSyncService;
import com.mivaro.sync.tools.GlobalTool;
import com.mivaro.sync.vard.parser.VCardReader;
import com.mivaro.sync.vard.parser.VCardSourceType;

import java.util.HashMap;

/**
 * 解析vcard文件转化成模型
 *
 */
public class ParserThread extends Thread {
	private String vcardPath = null;

	private String[] columns = null;

	private Context context = null;

	private ContactMessageHandler handler = null;

	/**
	 * Maps a rawId to an index in ContactStorage.getContacts(). The stored list must keep its
	 * order and length while this runs, or an index would reach a different record.
	 */
	private HashMap<String, Integer> indexMap;

	private int type = 0;

	/**
	 * Counts the stored records whose body was overwritten; it becomes arg1 of the final message.
	 */
	private int count = 0;

	public ParserThread(Context context, String path, String[] columns,
			ContactMessageHandler handler,
			HashMap<String, Integer> indexContacts, int messageType) {
		this.vcardPath = path;
		this.columns = columns;
		this.context = context;
		this.handler = handler;
		this.indexMap = indexContacts;
		this.type = messageType;
	}

	@Override
	public synchronized void run() {
		long time1 = System.currentTimeMillis();
		boolean parserState = false;
		VCardReader vcardReader = null;
		try {
			vcardReader = new VCardReader(context, VCardSourceType.CONTACT_SOURCE);
			parserState = vcardReader.open(vcardPath, columns);
			if (parserState) {
				while (!vcardReader.isEnd()) { // 文件读取结束

					// This record only carries the body and rawId just read; it is never added to
					// storage.
					SmsRecord model = new SmsRecord();
					// On cancel the stored contacts are cleared and the loop stops; the check
					// after the loop then sends 2002 or 4002.
					if (ContactSyncService.isSyncCancel) {
						ContactStorage.getContacts().clear();
						SyncLog.error("sync contact is cancel");
						break;
					}
					model.body = vcardReader.readBody();

					SyncLog.info("model.luid = " + model.body);

					// An empty body is only logged; it is still copied over, so it replaces the
					// stored body.
					if (TextUtils.isEmpty(model.body)) {
						SyncLog.info("vcard = null");
					}
					model.rawId = vcardReader.readRawId();
					// With no stored contacts the loop keeps reading to the end of the file
					// without updating anything, and count stays 0.
					if (ContactStorage.getContacts() == null
							|| ContactStorage.getContacts().size() == 0) {
						SyncLog.error("ParserThread.java mVcardModelList is null exception");
						continue;
					}

					if (indexMap.containsKey(model.rawId)) {
						int index = indexMap.get(model.rawId);
						SmsRecord dbModel = ContactStorage.getContacts()
								.get(index);
						dbModel.body = model.body;
						count++;
						SyncLog.info("ParserThread.java found equals id ="
								+ dbModel.rawId);
						continue;
					} else {
						SyncLog.info("ParserThread.java is not found equals id ="
								+ model.rawId);
					}
				}
				long time2 = System.currentTimeMillis();
				SyncLog.error("parserThread"+"  run time = " + (time2 - time1));
			} else {
				if (2001 == type) {
					handler.sendEmptyMessage(2001);
				} else {
					handler.sendEmptyMessage(4001);
				}
				return;
			}
			if (!ContactSyncService.isSyncCancel) {
				if (2001 == type) {
					Message msg = new Message();
					msg.arg1 = count;
					msg.what = 2001;
					handler.sendMessage(msg);
					SyncLog.info("count =" + count);
				} else {
					Message msg = new Message();
					msg.arg1 = count;
					msg.what = 4001;
					handler.sendMessage(msg);
				}

			} else {
				if (2001 == type) {
					handler.sendEmptyMessage(2002);
				} else {
					handler.sendEmptyMessage(4002);
				}
			}
		} catch (Exception e) {
			GlobalTool.printLog(" ExceptionFileName : "+ Thread.currentThread().getStackTrace()[2].getFileName());
			GlobalTool.printLog(" ExceptionLineNum : "+ Thread.currentThread().getStackTrace()[2].getLineNumber());
			if (2001 == type) {
				handler.sendEmptyMessage(2002);
			} else {
				handler.sendEmptyMessage(4002);
			}
			// Thread.interrupted() only clears this thread's interrupt status; it does not stop
			// anything.
			interrupted();
		} finally {
			// Runs on every path, including the early return after a failed open.
			if (vcardReader != null) {
				vcardReader.close();
			}
		}
	}
}
