/*
 * Runs one SMS backup or restore session as an Android service. onStart reads the command and
 * session id from the intent, picks a request type and starts a SyncEngine whose replies land on
 * mHanlder. Engine messages 4 or 7 launch the local step through doActiveFromCommandType.
 * SmsSyncManager or RestoreThread then report through MessageServiceHandler, which hands records
 * back to the engine. Message 32 ends the round: a backup updates local sync records and history,
 * while a restore records history and reports progress 4. Both handlers share the static
 * isSyncCancel and whichmodel flags, the engine and the optional progress listener.
 */
package com.mivaro.sync.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.netdisk.R;
import com.mivaro.sync.activity.DoingServiceActivity;
import com.mivaro.sync.cache.SmsSyncManager;
import com.mivaro.sync.database.cache.DbChangeHandler;
import com.mivaro.sync.http.ClearData;
import com.mivaro.sync.http.SyncEngine;
import com.mivaro.sync.http.SyncEngineManager;
import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SyncConfig;
import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.tools.GlobalTool;
import com.mivaro.sync.tools.MHistorySharedPreference;
import com.mivaro.sync.tools.MyToast;
import com.mivaro.sync.vard.RestoreThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageSyncService extends Service {
	/**
	 * 提供一个全局变量获取取消状态
	 */
	public static boolean isSyncCancel = false;
	/**
	 * 记录当前是备份或恢复
	 */
	static boolean whichmodel;
	
	private static final int REQUEST_ERROR = 1;
	/**
	 * Receives SyncEngine results on the looper of the thread that creates the service.
	 * initialSync passes it to the engine, and getMessageSuccessful posts REQUEST_ERROR to it when
	 * handing records to the engine throws.
	 */
	private Handler mHanlder = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (null != msg) {
				/**客户端已经收到服务器的回复，回复数据为备份的条数*/
				if (32 == msg.what) {
					// msg.obj must be an Integer. It is stored through SyncConfig.setTimeout and
					// read straight back, so getCount receives this same server count.
					int count = (Integer) msg.obj;
					SyncConfig.setTimeout(count);
					GlobalTool.printLog("server sms times == " + count);
					
					if(listener!=null){
						listener.getCount(SyncConfig.getTimeout());
						listener.getProgess(3);
					}
					
					// A backup (whichmodel true) reconciles the engine's returned LUID map with
					// the local sync records. A restore only stores history as command*count, e.g.
					// 3001*12 when the server reports twelve.
					if (whichmodel) {
						updateSmsSync(getApplication(), syncEngine.getBackupLUIDMap());
					} else {
						MHistorySharedPreference.setRecordHistory(getApplicationContext(), command_type + "*" + count);
						if(listener!=null){
							listener.getProgess(4);
						}
					}
					// Codes 19, 20 and 21 run the same teardown: clearData on the exchange-data
					// holder, then both references are dropped. A later onStart builds a new
					// engine in initialSync.
					if (null != mClearData) {
						mClearData.clearData();
						mClearData = null;
						syncEngine = null;
					}
					/**在数据库相关操作完成后关闭服务*/
					onDestroy();
				}
				/** 当外网等各种原因链接不上服务器报错 */
				else if (70 == msg.what || REQUEST_ERROR == msg.what) {
					// Codes 70 and REQUEST_ERROR report -1 and end the service without a toast.
					// Codes 19, 20 and 21 do the opposite: they show a toast but leave the service
					// running.
					if(listener!=null){
						Log.d("hyt.12.5", "-----------------2");
						listener.getProgess(-1);
					}
					onDestroy();
				} 
				/** 当服务器返回取消时调用处理 */
				else if (19 == msg.what) {
					if(listener!=null){
						Log.d("hyt.12.5", "-----------------3");
						listener.getProgess(-1);
					}
					showToast(R.string.no_network);
					if (null != mClearData) {
						mClearData.clearData();
						mClearData = null;
						syncEngine = null;
					}
				}
				/** 无网络或网络有问题处理异常 */
				else if (21 == msg.what) {
					if(listener!=null){
						Log.d("hyt.12.5", "-----------------4");
						listener.getProgess(-1);
					}
					showToast(R.string.no_network);
					if (null != mClearData) {
						mClearData.clearData();
						mClearData = null;
						syncEngine = null;
					}
				}
				/** 无网络或网络有问题处理异常 */
				else if (20 == msg.what) {
					if(listener!=null){
						Log.d("hyt.12.5", "-----------------5");
						listener.getProgess(-1);
					}
					showToast(R.string.no_network);
					if (null != mClearData) {
						mClearData.clearData();
						mClearData = null;
						syncEngine = null;
					}
				} 
				/** 服务器返回的响应延时处理 */
				else if(69==msg.what){
					// A timeout is only broadcast as TIMEOUT_CATION; this branch reports no
					// progress and does no teardown.
					Intent callIntent=new Intent("TIMEOUT_CATION");
					sendBroadcast(callIntent);
				}
				
				else if(4==msg.what){
					GlobalTool.printLog("start execute service");
					if(listener!=null){
						listener.getProgess(1);
					}
					// Both 4 and 7 start the local step for command_type unless a cancel intent
					// has arrived since, e.g. 3002 starts a full backup and 3003 a restore.
					if(isSyncCancel == false){
					doActiveFromCommandType(command_type);
					}
				}
				
				else if(7==msg.what){
					GlobalTool.printLog("receive data complete");
					if(listener!=null){
						listener.getProgess(1);
					}
					if(isSyncCancel == false){
					doActiveFromCommandType(command_type);
					}
				}
			}
		}
	};
	/**
	 * Created anew by each initialSync. The restore path reads its data list and the backup path
	 * hands it commands, so both depend on initialSync having run first.
	 */
	SyncEngine syncEngine = null;
	/** 接收到是选择备份，得到选择的id */
	private String chooseids = null;
	ClearData mClearData = null;

	private Context mContext = null;

	/**
	 * Addresses of the records other than id 2 sent in the last backup; updateSmsSync counts the
	 * server's 200 keys found in this list.
	 */
	private List<String> mSyncBackUpLuidList;
	/**当前操作已操作的条数*/
	int visible;
	/**输入的进度*/
	TransportProgressProcess listener;
	/**当前执行的命令*/
	int command_type;
	/**
	 * Enabled just before RestoreThread writes restored messages into the system database.
	 */
	DbChangeHandler dbChangeHandler;
	/** 短信整理服务的handler */
	private MessageServiceHandler mMessageServiceHandler;

	public static MessageSyncService mMessageSyncService = null;
	private SmsSyncManager mMessageStorage = null;

	/**
	 * Set to the running instance in onStart, so this returns null until the service has been
	 * started once.
	 */
	public static MessageSyncService getServiceInstatces() {
		if (mMessageSyncService != null) {
			return mMessageSyncService;
		}
		return null;
	}

	private void initMessageSyncService() {
		mMessageSyncService = this;
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	private void setIsSyncCancel(boolean isSyncCancel) {
		// Writes the shared static flag. A cancel also clears the flag on
		// DoingServiceActivity.getInstance(), so it relies on that call returning an instance.
		this.isSyncCancel = isSyncCancel;
		if(isSyncCancel==true){
			DoingServiceActivity.getInstance().setFlag(false);
		}
	}

	/**
	 * 提供外部一个全局变量获取备份或恢复的状态
	 */
	private void setWhichModel(boolean whichmodel) {
		// Set to true for backup commands 3002 and 3004 and false for restore commands 3001 and
		// 3003; it is read when message 32 arrives.
		this.whichmodel = whichmodel;
	}

	@Override
	public void onDestroy() {
		// Only the SMS manager's lists are released here; the static instance, the engine and the
		// listener stay set.
		if (mMessageStorage != null) {
			mMessageStorage.clearLists();
			mMessageStorage = null;
		}
		super.onDestroy();
	}

	final void showToast(int id) {
		MyToast.makeText(getApplicationContext(), id, 0).show();
	}

	@Override
	public void onStart(Intent intent, int startCommandResultCode) {

		initMessageSyncService();

		// A fresh handler and SmsSyncManager are built on every start, replacing any left from an
		// earlier start.
		mMessageServiceHandler = new MessageServiceHandler();
		mMessageStorage = new SmsSyncManager(this, mMessageServiceHandler);
		super.onStart(intent, startCommandResultCode);
		// SyncConfig stays disabled for backups and cancels; only restore commands 3001 and 3003
		// switch it on below.
		SyncConfig.setEnabled(false);
		mContext = this;
		
		if (null != intent) {

			/** 取消同步 */
			if (5001 == intent.getIntExtra("sync_command", -1)) {
				// Sync command 5001 is a cancel. command_type keeps its previous value, and the
				// isSyncCancel check below skips starting a session.
				setIsSyncCancel(true);
				SyncEngineManager sem = SyncEngineManager.getInstance();
				if (!TextUtils.isEmpty(sem.getSessionId())) {
					SyncEngineManager.getInstance().setCanceledSessionId();//标记已取消
				}
			} else {
				setIsSyncCancel(false);
				command_type = intent.getIntExtra("sync_command", -1);
				intent.getStringExtra("session_id");
			}
			if (isSyncCancel == false) {
				chooseids = null;
				if (null != (intent.getStringExtra("chooseid"))) {
					chooseids = intent.getStringExtra("chooseid");
				}
				String sessionId = intent.getStringExtra("session_id");
				int syncmlType = -1;
				// Maps command to request type. 3001 gives 205 and 3003 gives 204 (restores); 3002
				// and 3004 both give 203 (backups). Any other value leaves -1 and nothing starts.
				switch (command_type) {
				case 3001: {
					setWhichModel(false);
					syncmlType = 205;
					SyncConfig.setEnabled(true);
				}
					break;

				case 3003: {
					setWhichModel(false);
					syncmlType = 204;
					SyncConfig.setEnabled(true);
				}
					break;
				case 3002: {
					setWhichModel(true);
					syncmlType = 203;
				}
					break;
					
				case 3004: {
					setWhichModel(true);
					syncmlType = 203;
				}
					break;
				}
				GlobalTool.printLog("initial sync syncmlType == " + syncmlType);
				// A session needs both a known command and a non-empty session_id. For example,
				// command 3002 without a session_id only logs type 203.
				if (-1 != syncmlType && !TextUtils.isEmpty(sessionId)) {
					if(listener!=null){
						listener.getProgess(0);
					}
					/** 开始同步流程 */
					initialSync(syncmlType, mHanlder, sessionId);
				}
			}
		}
		else {
			onDestroy();
		}
	}
	
	/**输入整理进展的接口*/
	public interface TransportProgressProcess{
		 /**
		  * Codes sent: 0 when initialSync starts, 1 on engine messages 4 or 7, 2 on each
		  * MessageServiceHandler message, 3 on server reply 32, 4 after a restore's history is
		  * stored, 5 when a restore finds no engine data, and -1 on errors and cancels.
		  */
		 void getProgess(int progess);
		 /** 备份进度 */
		 void getCount(int count);
	}
	
	/**
	 * 获取传入的整理的进展
	 */
	public void setTransportProgressProcessListener(TransportProgressProcess listener){
		// Without a listener every progress call is skipped, and so is the toast for message 7001.
		this.listener=listener;
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// 短信整理方法类
	// //////////////////////////////////////////////////////////////////////////////
	
	/**
	 * 短信整理的handler
	 *
	 */
	@SuppressLint("HandlerLeak") 
	public class MessageServiceHandler extends Handler{

		@Override
		public void dispatchMessage(Message msg) {
			// super.dispatchMessage runs first. Progress 2 is then sent for every message,
			// including the delayed 7002.
			super.dispatchMessage(msg);

			if(listener!=null){
				listener.getProgess(2);
			}
			
			
			SyncConfig.setVerbose(true);
			if (null != msg) {
				/** 获取到短信数据 */
				if (2001 == msg.what) {
					SyncLog.info("-----------------end message vcard---------------------"+SmsSyncManager.backupModels.size());
					for(int i=0;i<SmsSyncManager.backupModels.size();i++){
						SyncLog.info("--------------------------~~~"+SmsSyncManager.backupModels.get(i).id+"--------"+SmsSyncManager.backupModels.get(i).address);
						SyncLog.info("--"+SmsSyncManager.backupModels.get(i).body);
					}
					// arg1 is kept in visible and later written into the backup history as
					// command*visible.
					visible=msg.arg1;
					// The records handed to the engine come from the static backupModels list
					// filled by SmsSyncManager, not from msg.obj.
					getMessageSuccessful((ArrayList<SmsRecord>) SmsSyncManager.backupModels);
				}
				/** 以选择过的id在系统数据库中没有查到*/
				if (7001 == msg.what) {
					SyncLog.info("---------------NO_ITEM_WHEN_MAKE_VCARD-----");

					// No selected id was found in the system database, so the activity flag is
					// cleared and -1 is reported; the service is not ended here.
					DoingServiceActivity.getInstance().setFlag(false);
					if(listener!=null){
						Log.d("hyt.12.5", "-----------------1");
						listener.getProgess(-1);
						showToast(R.string.no_data_needed_sync);
					}
					SyncLog.info("--~--no item can be found in system database--~~~");
				}
				/** 以选择的id 有一部分在同步数据库没有查到*/
				if (2002 == msg.what) {
					GlobalTool.printLog("2mcheckeslist.size() == 0");
					SyncLog.error("---------some message ids can not find in sync database---------");
				}
				/** 服务器明细下载完成 */
				if (5001 == msg.what) {
					
					SyncConfig.setAutoSync(false);
					SyncLog.info("-----------MATCH_SUCCESS_SMS_OR_CALL---------" + SmsSyncManager.resultMap.size());
					// With nothing to write locally, every engine data item is marked type 200 and
					// returned to the server at once. Otherwise RestoreThread receives resultMap
					// to write.
					if (SmsSyncManager.resultMap.isEmpty() == true) {
						SyncLog.info("------MATCH_SUCCESS_SMS_OR_CALL-----no_restore_message");
						if (syncEngine.getDatasList()!=null&&syncEngine.getDatasList().size()!=0) {
							int syncSuccItemsSize = syncEngine.getDatasList().size();
							for (int i = 0; i < syncSuccItemsSize; i++) {
								syncEngine.getDatasList().get(i).type = 200;
								SyncLog.info("----如果没有需要恢复的就直接反馈给服务器--syncStatus = "+syncEngine.getDatasList().get(i).type);
							}
						}
						getReplyRecoveryDataSuccessful(syncEngine.getDatasList());
					} else {
						dbChangeHandler = DbChangeHandler.getInstance();
						dbChangeHandler.setEnabled(true);
						doPullChangeMessagesToSystemDataBase(SmsSyncManager.resultMap);
					}
				}

				/**恢复了短信，回复服务器*/
				if (6001 == msg.what) {
					
					SyncConfig.setAutoSync(false);
					
					// backData, filled during the restore, becomes the status list sent to the
					// server; SyncConfig is switched back off after the reply.
					if(SmsSyncManager.backData!=null){
						int size=SmsSyncManager.backData.size();
						for(int i=0;i<size;i++){
							SyncLog.info("-------SEND_MESSAGE_TO_SERVICE_STORAGE-----"+SmsSyncManager.backData.get(i).address+"---"+SmsSyncManager.backData.get(i).guid+"---"+SmsSyncManager.backData.get(i).id);
						}
					}
					
					getReplyRecoveryDataSuccessful((ArrayList<SmsRecord>) SmsSyncManager.backData);
					SyncConfig.setEnabled(false);
				}

				/** 已同步过的数据直接反馈给服务器 */
				if (5005 == msg.what) {
					SyncConfig.setAutoSync(false);
					if (syncEngine.getDatasList()!=null&&syncEngine.getDatasList().size()!=0) {
						int syncSuccItemsSize = syncEngine.getDatasList().size();
						for (int i = 0; i < syncSuccItemsSize; i++) {
							// Same marking as the empty-result case of 5001: each item's type
							// becomes 200 before the reply.
							syncEngine.getDatasList().get(i).type = 200;
						}
					}
					
					getReplyRecoveryDataSuccessful(syncEngine.getDatasList());
				}
				
				/** 备份完成后清理已删除的记录 */
				if(7002==msg.what){
					// Runs 3000 ms after updateSmsSync. It uses the SmsSyncManager in the contacts
					// package, not the cache one imported above.
					com.mivaro.sync.contacts.SmsSyncManager.deleteCompletedDeletes(getApplicationContext());
				}
				
				if(8001==msg.what){
					// 8001 starts a selected-id backup with the current chooseids.
					doChooseMessageBackupActive();
				}

			}
		}
		
	}

	/**
	 * 根据备份或恢复入口来判断进行哪种操作
	 *
	 * @param sysnNotyfy
	 */
	public void doActiveFromCommandType(int sysnNotyfy) {
		// Only commands 3001 to 3004 do anything, and the two restore commands share
		// doMessageRestoreActive.
		switch (sysnNotyfy) {
		case 3001:
			doMessageRestoreActive();
			break;
		// 备份
		case 3002:
			doAllMessageBackupActive();
			break;

		case 3003:
			doMessageRestoreActive();
			break;
		case 3004:
			doChooseMessageBackupActive();
			break;

		}
	}

	/** 全部短信备份 */
	public void doAllMessageBackupActive() {
		// Handler and manager are rebuilt only when onDestroy or a missing start has left them
		// null.
		if (mMessageServiceHandler == null) {
			mMessageServiceHandler = new MessageServiceHandler();
		}
		if (mMessageStorage == null) {
			mMessageStorage = new SmsSyncManager(this, mMessageServiceHandler);
		}
		mMessageStorage.startPackageBackup(getApplicationContext(),
				mMessageServiceHandler);
	}
	/** 手动选择短信备份*/
	public void doChooseMessageBackupActive() {
		if (mMessageServiceHandler == null) {
			mMessageServiceHandler = new MessageServiceHandler();
		}
		if (mMessageStorage == null) {
			mMessageStorage = new SmsSyncManager(this, mMessageServiceHandler);
		}
		SyncLog.info("-----------------------chooseids" + chooseids);
		// chooseids comes from the chooseid extra of the last non-cancel start and may be null.
		mMessageStorage.startDifferentialBackup(getApplicationContext(),
				mMessageServiceHandler, chooseids);
	}

	/** 执行恢复到本地短信数据库操作 */
	public void doMessageRestoreActive() {
		if (isSyncCancel == true) {
			if(listener!=null){
				listener.getProgess(-1);
			}
		} else {
			if (mMessageServiceHandler == null) {
				mMessageServiceHandler = new MessageServiceHandler();
			}
			if (mMessageStorage == null) {
				mMessageStorage = new SmsSyncManager(this, mMessageServiceHandler);
			}
			// A restore needs the engine's downloaded data. Without it, progress 5 is reported and
			// nothing is written.
			if (syncEngine != null && syncEngine.getDatasList() != null) {
				mMessageStorage.startRestore(this, 1001, mMessageServiceHandler, syncEngine.getDatasList());
			} else {
				if(listener!=null){
					listener.getProgess(5);
				}
				SyncLog.info("------doMessageRestoreActive-----no_restore_message");
			}
		}
	}
	/**
	 * 将恢复的数据传给RestoreThread开启线程恢复短信
	 */
	public void doPullChangeMessagesToSystemDataBase(HashMap<String, String[]> syncMaps) {
		try {
			// RestoreThread is given MessageServiceHandler, so any message it posts arrives there.
			RestoreThread nsr = new RestoreThread(this,
					1001,
					mMessageServiceHandler, null, syncMaps,
					9001, 3005);
			nsr.start();
		} catch (Exception e) {
			GlobalTool.printLog(" ExceptionFileName : "
					+ Thread.currentThread().getStackTrace()[2].getFileName());
			GlobalTool.printLog(" ExceptionLineNum : "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber());
			SyncLog.error("RestoreThread exception in doMessageRestore()");
		}
	}

	public void getMessageSuccessful(ArrayList<SmsRecord> items) {
		GlobalTool.printLog("source items == " + items);
		if (isSyncCancel == false) {

			if (items != null) {
				mSyncBackUpLuidList = new ArrayList<String>();
				
				// Records with id 2 go first and the rest follow in input order, and null entries
				// are dropped. For example, [A id 1, B id 2, C id 0] becomes [B, A, C], and only
				// the addresses of A and C are kept for the success count.
				ArrayList<SmsRecord> temporary=new ArrayList<SmsRecord>();
				ArrayList<SmsRecord> sms =new ArrayList<SmsRecord>();
				
				if (items.size() > 0) {
					
					for (int i = 0; i < items.size(); i++) {
						if(items.get(i)!=null){
							if(items.get(i).id==2){
								temporary.add(items.get(i));
							}
							else{
								sms.add(items.get(i));
								mSyncBackUpLuidList.add(items.get(i).address);
							}
						}
					}
					
					temporary.addAll(temporary.size(), sms);
					sms.clear();
					
				}

				// Any exception while handing commands to the engine becomes REQUEST_ERROR on
				// mHanlder, which reports -1 and ends the service.
				try {
					syncEngine.setAllCommands(temporary);
					syncEngine.syncData(false, null, false);
				} catch (Exception e) {
					GlobalTool.printLog(" ExceptionFileName : "
							+ Thread.currentThread().getStackTrace()[2].getFileName());
					GlobalTool.printLog(" ExceptionLineNum : "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber());
					mHanlder.sendEmptyMessage(REQUEST_ERROR);
				}

			} else {
				GlobalTool.printLog("message getVcardSuccessful items is null");
			}
		}
	}

	/**
	 * Records with id 0 are mapped from guid to address. The map stays null when none have
	 * id 0, and syncData then receives null. Both branches send the whole list as status and clear
	 * pending commands.
	 */
	public void getReplyRecoveryDataSuccessful(ArrayList<SmsRecord> items) {
		int replyItemsSize=0;
		HashMap<String, String> successRelyItemMap = null;
		boolean isReallocate = true;

		// syncEngine must already be set, because this log line reads its data list first.
		SyncLog.info("-----服务器传过来的数据大小--syncStatus = "+(syncEngine.getDatasList() == null ? 0 : syncEngine.getDatasList().size()));
		SyncLog.info("-----反馈给服务器的数据大小--syncStatus = "+(items == null ? 0 : items.size()));
		
		GlobalTool.printLog("enter get reply recovery data successful function");
		if (items != null) {
			replyItemsSize = items.size();
			if (replyItemsSize > 0) {
				for (int i = 0; i < replyItemsSize; i++) {
					SmsRecord tm = items.get(i);
					if(tm!=null){
						if (0 == tm.id) {
							if (isReallocate == true) {
								isReallocate = false;
								successRelyItemMap = new HashMap<String, String>();
							}
							GlobalTool.printLog("model.guid == " + tm.guid);
							successRelyItemMap.put(tm.guid, tm.address);
						}
					}
				}

				syncEngine.setSyncSuccessStatusList(items);
				syncEngine.setAllCommands(null);
				syncEngine.syncData(true, successRelyItemMap, false);

			} else {
				GlobalTool.printLog("replyItemsSize less than zero");
				syncEngine.setSyncSuccessStatusList(items);
				syncEngine.setAllCommands(null);
				syncEngine.syncData(true, null, false);
			}

		} else {
			GlobalTool.printLog("in ContactSyncService items is null");
		}
	}

	/**
	 * The handler parameter shadows the field. onStart passes mHanlder, so engine replies go there
	 * and not to MessageServiceHandler; userName receives the session id.
	 */
	public void initialSync(final int syncmlType, final Handler mMessageServiceHandler, String userName) {
		// 对象初始化
		syncEngine = new SyncEngine(getApplicationContext(), mMessageServiceHandler,
				102);
		syncEngine.setClearSyncExchangeDataListener(mClearData);
		syncEngine.initialSync(syncmlType, userName);
	}
	
	public void updateSmsSync(Context context, HashMap<String, String[]> latestLuidMaps){
		int mSuccCount = 0; 
		if(isSyncCancel == true){
			return;
		}
		String tempId = null;

		if (null == latestLuidMaps) {
			return;
		}

		Iterator<Map.Entry<String, String[]>> allItemsIter = latestLuidMaps.entrySet().iterator();
		List<String> updateIDList = new ArrayList<String>();
		while (allItemsIter.hasNext()) {
			Map.Entry<String, String[]> entry = allItemsIter.next();
			tempId = entry.getKey();
			String[] tempInfo = entry.getValue();
			// Only entries whose first status string is 200 count. For example, a 16-character key
			// with status 200 adds its last 3 characters as a local id, and adds one to mSuccCount
			// if the key is in mSyncBackUpLuidList.
			if (tempInfo != null && tempInfo.length > 0) {
				String tempCodeStr = tempInfo[0];//返回的状态码
				if (!tempCodeStr.equals("200")) {
					SyncLog.info("----mupdate_syn-----fal------"+tempId.substring(13));
					continue;
				}
				if (null != mSyncBackUpLuidList && mSyncBackUpLuidList.contains(tempId)) {
					mSuccCount++;
				}
    
				updateIDList.add(tempId.substring(13));//将本地资源的uid加入
				SyncLog.info("-----mupdate_syn-----Success------"+tempId.substring(13));

			}
		}
    
		String idListStr[] = new String[updateIDList.size()];
		for (int i = 0; i < updateIDList.size(); i++) {
			idListStr[i] = updateIDList.get(i);
		}
		// With at least one id, the sync database rows are updated in one batch; otherwise only a
		// log line is written.
		if (null != idListStr && idListStr.length != 0)
			com.mivaro.sync.contacts.SmsSyncManager.updateSyncBatch(
					context, null, idListStr, 1);
		else
			SyncLog.info("-nothing to update syn datebase when backup");

		// Progress 3 is sent again, and getCount now reports the locally matched count, after
		// message 32 already reported the server count.
		if(listener!=null){
			listener.getProgess(3);
		}
		if(listener!=null&&updateIDList!=null){
			listener.getCount(mSuccCount);
		}
		
		// History uses visible, the arg1 of the 2001 message, rather than the server count.
		MHistorySharedPreference.setRecordHistory(getApplicationContext(), command_type + "*" + visible);
		
		// Cleanup of completed deletes waits 3000 ms and then runs on MessageServiceHandler as
		// message 7002.
		mMessageServiceHandler.sendEmptyMessageDelayed(7002, 3000L);
	}
	
}
