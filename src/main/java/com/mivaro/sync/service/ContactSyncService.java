/*
 * Runs one contact sync session as a started service. onStart reads the command from the intent,
 * maps it to an engine sync type, and creates a SyncEngine that reports to the internal handler.
 * Engine messages drive the rest of the flow. Once data is ready, doActiveFromCommandType either
 * reads local contacts for upload or writes received records into the phone through
 * ContactStorage. ContactStorage results arrive on ContactServiceHandler and are handed back to
 * the engine. Message 32 finishes the session. Progress goes to an optional listener as strings,
 * and the cancel flag and current instance are static, so other components share them.
 */
package com.mivaro.sync.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.netdisk.R;
import com.mivaro.sync.activity.DoingServiceActivity;
import com.mivaro.sync.cache.ContactStorage;
import com.mivaro.sync.http.ClearData;
import com.mivaro.sync.http.SyncEngine;
import com.mivaro.sync.http.SyncEngineManager;
import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SyncConfig;
import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.tools.GlobalTool;
import com.mivaro.sync.tools.MHistorySharedPreference;
import com.mivaro.sync.tools.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class ContactSyncService extends Service {
	/**
	 * Set in onCreate so other components can reach the running service through
	 * getServiceInstatces.
	 */
	public static ContactSyncService mContactSyncService;
	SyncEngine syncEngine;
	TransportProgressProcess listener;
	/**
	 * mCommand_type holds the raw intent command (2000–2003), not the mapped sync type.
	 * mVisibleCount is the count reported as "3-n" and saved in history, taken from ContactStorage
	 * messages.
	 */
	int mCommand_type, mVisibleCount = 0;
	/**
	 * Set when a sync starts. It is passed as the date to the push-changes read and to the
	 * restore/remove calls after a push finishes.
	 */
	public static long mLastModifyTime = 0;
	/**
	 * Listener progress codes: "0" at start, "1" once data is ready, "2" on each ContactStorage
	 * message, "3-n" on finish with a count, "4" on error, and "5" when a finished pull had been
	 * cancelled.
	 */
	private static final String PROGRESS_BEGIN = "0";
	private static final String PROGRESS_FIRST = "1";
	private static final String PROGRESS_SECOND = "2";
	private static final String PROGRESS_THIRD = "3";
	private static final String PROGRESS_ERROR = "4";
	private static final String PROGRESS_DISMISS = "5";
	/**
	 * Handed to the engine as its clear listener. When set, it is cleared and dropped together
	 * with the engine after a finished or failed session.
	 */
	ClearData mClearData = null;

	private Handler mHanlder = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			// Messages 4 and 7 both start the local contact work unless the sync was cancelled. 7
			// reads the static flag directly and 4 calls isSyncCancel(), which gives the same
			// result.
			switch (msg.what) {
			case 7: {
				GlobalTool.printLog("receive data complete");
				if (listener != null) {
					listener.getProgess(PROGRESS_FIRST);
				}
				if (!isSyncCancel) {
					doActiveFromCommandType(mCommand_type);
				}
				break;
			}

			case 4: {
				GlobalTool.printLog("start execute service");

				if (listener != null) {
					listener.getProgess(PROGRESS_FIRST);
				}
				if (!isSyncCancel()) {
					doActiveFromCommandType(mCommand_type);
				}
				break;
			}

			case 32: {
				if (msg != null && msg.obj != null) {
					// The cast unboxes, so obj must be an Integer whenever it is present.
					int count = (Integer) msg.obj;
					SyncLog.error("return contact size =" + count);
					SyncConfig.setRetryCount(count);

				}
				// Pulls (2001/2003) only report the final count, or "5" if cancelled. Pushes
				// (2000/2002) go through doUpdateContactSyncAfterSync, which reports the count
				// itself. Both store history as "command*count", for example "2000*15".
				if (2001 == mCommand_type || 2003 == mCommand_type) {

					MHistorySharedPreference.setRecordHistory(
							getApplicationContext(), mCommand_type + "*"
									+ mVisibleCount);
					if (listener != null) {
						if (!isSyncCancel) {
							listener.getProgess(PROGRESS_THIRD + "-"
									+ mVisibleCount);
						} else {
							listener.getProgess(PROGRESS_DISMISS);
						}
					}
				} else if (2000 == mCommand_type || 2002 == mCommand_type) {

					MHistorySharedPreference.setRecordHistory(
							getApplicationContext(), mCommand_type + "*"
									+ mVisibleCount);
					doUpdateContactSyncAfterSync(mLastModifyTime);

				}
				if (mClearData != null) {
					mClearData.clearData();
					mClearData = null;
					syncEngine = null;
				}
				// Calls the lifecycle method directly, which clears ContactStorage's cached
				// contacts. This does not stop the service.
				onDestroy();

				break;
			}
			case 69: {
				// Only broadcasts the timeout action; the session is not torn down here.
				Intent intent = new Intent("TIMEOUT_CATION");
				sendBroadcast(intent);

				break;
			}
			// REQUEST_ERROR (1) is sent by getVcardSuccessful when the engine throws. Both cases
			// report error progress and clear cached contacts.
			case REQUEST_ERROR:
			case 70: {
				if (listener != null) {
					listener.getProgess(PROGRESS_ERROR);
				}
				onDestroy();
				break;
			}
			// Cases 19, 20 and 21 do the same work: error progress, a no-network toast, and
			// releasing the engine. Only the order of the toast and the cleanup differs. Unlike
			// 70, they do not call onDestroy.
			case 19: {
				if (listener != null) {
					listener.getProgess(PROGRESS_ERROR);
				}
				if (mClearData != null) {
					mClearData.clearData();
					mClearData = null;
					syncEngine = null;
				}
				showToast(R.string.no_network);
				break;
			}
			case 20: {
				if (listener != null) {
					listener.getProgess(PROGRESS_ERROR);
				}
				showToast(R.string.no_network);
				if (mClearData != null) {
					mClearData.clearData();
					mClearData = null;
					syncEngine = null;
				}
				break;
			}
			case 21: {
				if (listener != null) {
					listener.getProgess(PROGRESS_ERROR);
				}
				showToast(R.string.no_network);
				if (mClearData != null) {
					mClearData.clearData();
					mClearData = null;
					syncEngine = null;
				}
				break;
			}
			}
		}
	};

	private static final int REQUEST_ERROR = 1;

	private List<String> mSyncBackUpLuidList;
	private List<String> mSyncBackUpDeleteLuidList;
	public static boolean isSyncCancel = false;
	private Context mContext = null;
	private ContactStorage contactStorage;

	private ContactServiceHandler mContactServicehandler;

	public static ContactSyncService getServiceInstatces() {

		if (mContactSyncService != null) {

			return mContactSyncService;
		}
		return null;

	}

	/**
	 * Maps raw commands to engine sync types: 2000→203, 2002→202, 2001→205, 2003→204. Anything
	 * else returns -1, which makes onStart skip the sync.
	 */
	private int getSyncmlTypeFromSyncCommand(int syncCommand) {
		int syncmlType = -1;
		switch (syncCommand) {
		case 2000:
			syncmlType = 203;
			break;
		case 2002:
			syncmlType = 202;
			break;
		case 2001:
			syncmlType = 205;
			break;
		case 2003:
			syncmlType = 204;
			break;
		default:
			break;
		}
		return syncmlType;
	}

	public static boolean isSyncCancel() {
		return isSyncCancel;
	}

	/**
	 * Cancelling also clears the flag on DoingServiceActivity, so getInstance() must return a live
	 * activity at that point.
	 */
	public static void setSyncCancel(boolean canceled) {
		isSyncCancel = canceled;
		if (canceled) {
			DoingServiceActivity.getInstance().setFlag(false);
		}
	}

	private void showToast(final int messageId) {
		MyToast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 2000 and 2002 read local contacts for upload. 2001 and 2003 write the engine's received data
	 * into the phone, so syncEngine must already be set. Any other value does nothing.
	 */
	public void doActiveFromCommandType(int command_type) {
		switch (command_type) {
		case 2000:
			doPushContactsToServer();
			break;
		case 2002:
			doPushChangeContactsToServer(mLastModifyTime);
			break;
		case 2001:
			doPullContactsToSystem(syncEngine.getDatasList());
			break;
		case 2003:
			doPullChangeContactsToSystem(syncEngine.getDatasList());
			break;
		}
	}

	/**
	 * If there is nothing to write, or the sync was cancelled, it sends 32 to finish at once and
	 * returns -1. Otherwise it returns 0, and the outcome arrives later on ContactServiceHandler
	 * as message 1001.
	 */
	public int doPullChangeContactsToSystem(
			final List<SmsRecord> changeItemModels) {
		int result = 0;
		if ((changeItemModels == null) || (changeItemModels.size() == 0)
				|| isSyncCancel()) {
			this.mHanlder.sendEmptyMessage(32);

			result = -1;
		} else {
			contactStorage = new ContactStorage(getApplicationContext(),
					this.mContactServicehandler);
			contactStorage.setContacts(changeItemModels);
			contactStorage.startSync();
		}
		return result;
	}

	public int doPullContactsToSystem(List<SmsRecord> allModels) {
		int result = 0;
		if ((allModels == null) || (allModels.size() == 0) || isSyncCancel()) {

			this.mHanlder.sendEmptyMessage(32);

			result = -1;
		} else {
			contactStorage = new ContactStorage(getApplicationContext(),
					this.mContactServicehandler);
			contactStorage.setContacts(allModels);
			contactStorage.startSync();
		}
		return result;
	}

	/**
	 * The result comes back to ContactServiceHandler, which acts on message 4001 for this command.
	 */
	public void doPushChangeContactsToServer(long lastModifyDate) {
		contactStorage = new ContactStorage(getApplicationContext(),
				this.mContactServicehandler);
		contactStorage.recoverContact(getApplicationContext(), lastModifyDate);
	}

	/**
	 * The result comes back to ContactServiceHandler, which acts on message 2001 for this command.
	 */
	public void doPushContactsToServer() {
		contactStorage = new ContactStorage(getApplicationContext(),
				this.mContactServicehandler);
		contactStorage.recoverAll(getApplicationContext());
	}

	/**
	 * An entry counts as a success when its first status is "100". A failed ID that is on the
	 * delete list goes to restoreContacts; any other failed ID goes to removeContacts; both calls
	 * receive lastDate. showFailureCount counts failures that were on the upload list and is
	 * reported as "3-n". Example: {a:["100"], b:["x"]} with b uploaded removes b and reports
	 * "3-1". With no engine or no results, it only reports "3-0".
	 */
	public void doUpdateContactSyncAfterSync(long lastDate) {
		HashMap<String, String[]> resultsMap1 = null;
		if (syncEngine != null) {
			resultsMap1 = syncEngine.getBackupLUIDMap();
		}
		if ((resultsMap1 == null) || (resultsMap1.size() == 0)) {
			if (listener != null) {
				listener.getProgess(PROGRESS_THIRD + "-" + 0);
			}
			return;
		}
		Iterator<Entry<String, String[]>> iterator1 = resultsMap1.entrySet()
				.iterator();
		List<String> luidList = new ArrayList<String>();
		List<String> unSuccessList = new ArrayList<String>();
		int showFailureCount = 0;
		int success = 0;

		while (iterator1.hasNext()) {
			Entry<String, String[]> entry = iterator1.next();
			String key = entry.getKey();
			String[] value1 = entry.getValue();
			// Entries without a status are skipped and count as neither success nor failure.
			if ((value1 == null) || (value1.length == 0)
					|| (value1[0] == null)) {
				continue;

			}
			String value = entry.getValue()[0];
			if (value.equalsIgnoreCase("100")) {
				success++;
			} else {
				if (mSyncBackUpDeleteLuidList != null
						&& mSyncBackUpDeleteLuidList.contains(key)) {
					unSuccessList.add(key);
				} else {
					luidList.add(key);
				}
				if (mSyncBackUpLuidList != null
						&& mSyncBackUpLuidList.contains(key)) {
					showFailureCount++;
				}
			}

		}
		// Relies on getVcardSuccessful having created this list earlier in the session.
		mSyncBackUpLuidList.clear();
		SyncLog.info("success luidList =" + luidList.size());
		SyncLog.info("failure showFailureCount =" + success);
		if (unSuccessList != null && unSuccessList.size() != 0) {
			String[] contactIds = unSuccessList.toArray(new String[unSuccessList
					.size()]);
			ContactStorage.restoreContacts(getApplicationContext(),
					contactIds, lastDate);

		}
		if (luidList != null && luidList.size() != 0) {
			String[] contactIds = luidList.toArray(new String[luidList.size()]);
			ContactStorage.removeContacts(getApplicationContext(), contactIds,
					lastDate);
		}
		if (listener != null) {
			listener.getProgess(PROGRESS_THIRD + "-" + showFailureCount);
		}

	}

	/**
	 * Records with id 0 map guid to address. The map stays null when there are none. Both
	 * branches clear pending commands before calling syncData.
	 */
	public void getReplyRecoveryDataSuccessful(ArrayList<SmsRecord> items) {
		GlobalTool.printLog("enter get reply recovery data successful function");
		if (items == null) {
			GlobalTool.printLog("in ContactSyncService items is null");
			return;
		}
		int replyItemsSize = items.size();
		if (replyItemsSize > 0) {
			SmsRecord serviceModel = null;
			HashMap<String, String> clientServerIDMap = null;
			boolean issetNull = true;
			for (int i = 0; i < replyItemsSize; i++) {
				serviceModel = items.get(i);
				if (serviceModel != null) {
					SyncLog.error("reply luid = " + serviceModel.address);
					// Keys are guids and values are addresses, so a later record with the same
					// guid overwrites the earlier pair.
					if (serviceModel.id == 0) {
						if (issetNull) {
							clientServerIDMap = new HashMap<String, String>();
							issetNull = false;
						}
						clientServerIDMap.put(serviceModel.guid,
								serviceModel.address);
					}
				}
			}
			// The whole reply list becomes the success status list, including records whose id is
			// not 0.
			syncEngine.setSyncSuccessStatusList(items);
			syncEngine.setAllCommands(null);
			syncEngine.syncData(true, clientServerIDMap, false);
		} else {
			GlobalTool.printLog("replyItemsSize less than zero");
			syncEngine.setSyncSuccessStatusList(items);
			syncEngine.setAllCommands(null);
			syncEngine.syncData(true, null, false);
		}
	}

	/**
	 * Does nothing when the sync is cancelled. A null list reports "3-0". Otherwise, records with
	 * id 2 are separated from the rest, and their addresses go into the two backup lists that
	 * doUpdateContactSyncAfterSync checks later.
	 */
	public void getVcardSuccessful(ArrayList<SmsRecord> items) {
		if (!isSyncCancel()) {
			if (items != null) {
				ArrayList<SmsRecord> itemsDelete = new ArrayList<SmsRecord>();
				ArrayList<SmsRecord> itemsExceptDelete = new ArrayList<SmsRecord>();
				mSyncBackUpLuidList = new ArrayList<String>();
				mSyncBackUpDeleteLuidList = new ArrayList<String>();
				if (items.size() != 0) {
					for (int i = 0; i < items.size(); i++) {
						if (items.get(i) != null) {
							if (items.get(i).id == 2) {
								itemsDelete.add(items.get(i));
								mSyncBackUpDeleteLuidList.add(items.get(i).address);
							} else {
								itemsExceptDelete.add(items.get(i));
								mSyncBackUpLuidList.add(items.get(i).address);
							}
						}
					}
					// deleted entries are sent first, followed by the rest
					itemsDelete.addAll(itemsDelete.size(), itemsExceptDelete);
					itemsExceptDelete.clear();
				}

				// An empty input still sends an empty command list to the engine. Any exception
				// from the engine becomes REQUEST_ERROR, which reports error progress.
				try {
					this.syncEngine.setAllCommands(itemsDelete);
					this.syncEngine.syncData(false, null, false);
				} catch (Exception e) {
					GlobalTool.printLog(" ExceptionFileName : "
							+ Thread.currentThread().getStackTrace()[2]
									.getFileName());
					GlobalTool.printLog(" ExceptionLineNum : "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber());
					mHanlder.sendEmptyMessage(REQUEST_ERROR);
				}
			} else {
				if (listener != null) {
					listener.getProgess(PROGRESS_THIRD + "-" + 0);
				}
				GlobalTool.printLog("contact getVcardSuccessful items is null");
			}
		}

	}

	/**
	 * The engine reports back through the given handler, which onStart passes as mHanlder. The 101
	 * argument is passed through unchanged.
	 */
	public void initialSync(int command_type, Handler hanler, String sessionId) {
		this.syncEngine = new SyncEngine(getApplicationContext(), hanler,
				101);
		this.syncEngine.setClearSyncExchangeDataListener(mClearData);

		syncEngine.initialSync(command_type, sessionId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.setContactSyncService(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ContactStorage.clearContacts();
		contactStorage = null;
	}

	/**
	 * Command 5001 cancels: it sets the flag and marks the manager's session as cancelled if one
	 * exists, keeping the previous mCommand_type. Any other command starts a session only if it
	 * maps to a sync type and a session_id is present. A null intent starts nothing, because
	 * sessionId stays null.
	 */
	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		String sessionId = null;
		mContext = this;
		if (intent != null) {
			int command = intent.getIntExtra("sync_command", -1);
			if (5001 == command) {
				setSyncCancel(true);
				if (!TextUtils.isEmpty(SyncEngineManager.getInstance()
						.getSessionId())) {
					SyncEngineManager.getInstance().setCanceledSessionId();
				}
			} else {
				setSyncCancel(false);
				mCommand_type = intent.getIntExtra("sync_command", -1);
				sessionId = intent.getStringExtra("session_id");
			}

		}
		// Recreated on every start, so ContactStorage results from this run go to a handler bound
		// to this service.
		mContactServicehandler = new ContactServiceHandler(this);
		if (!isSyncCancel()) {
			mLastModifyTime = System.currentTimeMillis();

			int syncmlType = getSyncmlTypeFromSyncCommand(mCommand_type);

			GlobalTool.printLog("initial sync syncmlType == " + syncmlType);

			if (-1 != syncmlType && !TextUtils.isEmpty(sessionId)) {
				if (listener != null) {
					listener.getProgess(PROGRESS_BEGIN);
				}
				this.initialSync(syncmlType, mHanlder, sessionId);
			}

		}
	}

	public void setContactSyncService(ContactSyncService cached) {
		mContactSyncService = cached;
	}

	public void setTransportProgressProcessListener(
			TransportProgressProcess listener) {

		this.listener = listener;
	}

	public interface TransportProgressProcess {

		public void getProgess(String count);
	}

	/**
	 * Receives ContactStorage results, and every message first reports "2". For push-all (2000) it
	 * acts on 2001, and for push-changes (2002) it acts on 4001. In both cases it takes arg1 as
	 * the visible count and passes the cached contacts to getVcardSuccessful. For pulls it acts on
	 * 1001, taking arg2 instead. The other message codes are ignored.
	 */
	public static class ContactServiceHandler extends Handler {
		final ContactSyncService service;

		public ContactServiceHandler(
				ContactSyncService servcie1) {

			super();
			service = servcie1;
		}

		@Override
		public void dispatchMessage(Message msg) {

			super.dispatchMessage(msg);

			if (service.listener != null) {
				service.listener.getProgess("2");
			}

			if (2000 == service.mCommand_type) {
				if (2001 == msg.what) {
					service.mVisibleCount = msg.arg1;
					ArrayList<SmsRecord> typeSmsRecordList = (ArrayList<SmsRecord>) ContactStorage
							.getContacts();
					service.getVcardSuccessful(typeSmsRecordList);
				} else if (2002 == msg.what) {
				}
			} else if (2002 == service.mCommand_type) {
				if (4001 == msg.what) {
					service.mVisibleCount = msg.arg1;
					ArrayList<SmsRecord> typeSmsRecordList = (ArrayList<SmsRecord>) ContactStorage
							.getContacts();
					service.getVcardSuccessful(typeSmsRecordList);
				} else if (4002 == msg.what) {
				}
			} else if ((2001 == service.mCommand_type)
					|| (2003 == service.mCommand_type)) {
				if (1001 == msg.what) {

					service.mVisibleCount = msg.arg2;

					SyncLog.info(" hui fu cheng gong ");
					// Every received record is first marked type 100. It is then set to 200 when
					// its guid compares == to a cached contact's guid, before the list goes back
					// to the engine.
					if ((service.syncEngine.getDatasList() != null)
							&& (ContactStorage.contacts != null)) {
						int size1 = service.syncEngine.getDatasList().size();
						int size2 = ContactStorage.contacts.size();
						for (int i = 0; i < size1; i++) {
							service.syncEngine.getDatasList().get(i).type = 100;
							for (int j = 0; j < size2; j++) {
								if (service.syncEngine.getDatasList().get(i).guid == ContactStorage.contacts
										.get(j).guid) {
									service.syncEngine.getDatasList().get(i).type = 200;
								}

							}
						}
					}
					if (service.syncEngine.getDatasList() != null)
						service.syncEngine.getDatasList().size();

					// Passes the full received list back, so the engine's reply step sees every
					// record.
					service.getReplyRecoveryDataSuccessful(service.syncEngine
							.getDatasList());

				} else if (1003 == msg.what) {

				}
			}

		}
	}
}
