package com.mivaro.sync.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.sync.http.xml.ClientSyncRequestXml;
import com.mivaro.sync.http.xml.ClientSyncResponceXml;
import com.mivaro.sync.http.xml.SyncExchangeData;
import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.tools.GlobalTool;
import com.mivaro.sync.tools.ModifySharedPreference;

import org.apache.http.client.CookieStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SyncEngine {

	private static final int THIRD_INTERACTIVE_WITH_SERVER = 3;

	SyncExchangeData mSyncExchangeData = null;
	Context mContext = null;
	SyncDataRequest mSyncDataRequest = null;

	private List<SmsRecord> mAllCommands = null;
	private List<SmsRecord> mSyncStatusList = null; // 用于存储每一record的上传同步结果

	private HashMap<String, String[]> mServerReplySyncSourceURIMap = null;

	private ArrayList<SmsRecord> mDatasList = null; // 同步过程中用于存放数据

	boolean isInitialSync = true;
	Handler mHandler = null;
	private int mSyncContent;
	int mSyncType;

	public SyncEngine(Context context, Handler handler, int content) {
		mContext = context;
		mHandler = handler;
		mSyncExchangeData = new SyncExchangeData();
		mSyncContent = content;
	}

	public SyncEngine(int content) {
		mSyncExchangeData = new SyncExchangeData();
		mSyncContent = content;
	}

	public SyncEngine(Context context, int content) {
		mContext = context;
		mSyncExchangeData = new SyncExchangeData();
		mSyncContent = content;
	}

	// 清除所有命令
	private void clearAllCommands() {
		if (mAllCommands != null) {
			mAllCommands.clear();
			mAllCommands = null;
		}
	}

	private void clearBackupLUIDMap() {
		if (mServerReplySyncSourceURIMap != null) {
			mServerReplySyncSourceURIMap.clear();
			mServerReplySyncSourceURIMap = null;
		}
	}

	final void clearDatasList() {
		if (mDatasList != null) {
			mDatasList.clear();
			mDatasList = null;
		}
	}

	final void clearSyncEnginData() {
		clearBackupLUIDMap();
		clearAllCommands();
		clearSyncSuccessStatusList();
	}

	final void clearSyncExchangeData(SyncExchangeData syncExchangeData) {
		if (syncExchangeData != null) {
			syncExchangeData.clearServerCommandsList();
			syncExchangeData.clearServerReplySyncSourceURIMap();
			syncExchangeData.clearVcardDataList();
		}
		if (mSyncDataRequest != null) {
			mSyncDataRequest = null;
		}
	}

	private void clearSyncSuccessStatusList() {
		if (mSyncStatusList != null) {
			mSyncStatusList.clear();
			mSyncStatusList = null;
		}
	}

	private void createNext() {
		long nextTime = System.currentTimeMillis();
		String next = String.valueOf(nextTime);
		ModifySharedPreference.commitStringSharedPreferences(mContext, "global", "sync_next", next);
	}

	private synchronized void decideMsgID(boolean isReplyRecoveryCommand, boolean isFirstDataSync) {
		int msgID = mSyncExchangeData.getMsgID();
		if (isFirstDataSync) {
			msgID = 1;
		} else {
			if (isReplyRecoveryCommand) {
				msgID = 3;
			} else {
				msgID = 2;
			}
		}
		mSyncExchangeData.setMsgID(msgID);
	}

	private HashMap<String, String> getReplyCommandMap(boolean isReplyRecoveryCommand) {
		ArrayList<SmsRecord> vcardDataList = null;
		HashMap<String, String> replyCommandMap = null;
		if (isReplyRecoveryCommand) {
			GlobalTool.printLog("enter reply recovery command");
			if (mSyncExchangeData != null) {
				vcardDataList = mSyncExchangeData.getVcardDataList();
				if (null != vcardDataList) {
					int listSize = vcardDataList.size();
					replyCommandMap = new HashMap<String, String>();
					for (int i = 0; i < listSize; i++) {
						if (mSyncStatusList != null) {
							int statusCount = mSyncStatusList.size();
							if (statusCount > 0) {
								boolean isResult = false;
								for (int j = 0; j < statusCount; j++) {
									if (!TextUtils.isEmpty(vcardDataList.get(i).guid) && vcardDataList.get(i).guid.equals(mSyncStatusList.get(j).guid)) {
										isResult = true;
										replyCommandMap.put(mSyncStatusList.get(j).address, "Success");
									}
									if (!isResult) {
										if (j == statusCount - 1) {
											if (!TextUtils.isEmpty(vcardDataList.get(i).address)) {
												replyCommandMap.put(vcardDataList.get(i).address, "Failure");
											}
										}
									}
								}
							}
						}
					}
				}
			} else {
				GlobalTool.printLog("mSyncExchangeData is null");
			}
		} else {
			GlobalTool.printLog("not reply recovery command");
		}
		return replyCommandMap;
	}

	/**
	 * get sourceLocURI
	 * 
	 * @return the stored device ID, resolved to the real IMEI
	 */
	private String getSourceLocURI() {
		String IMEI = ModifySharedPreference.getPreferencesStringValue(mContext, "global",
				"device_id");
		return GlobalTool.setRealIMEI(mContext, IMEI);
	}

	private synchronized byte[] initialStartSync(int syncType, int content, String sessionID) {
		ClientSyncRequestXml clientSyncRequestXml = new ClientSyncRequestXml(mContext);
		String sourceLocURI = getSourceLocURI();
		String lastTime = ModifySharedPreference.getPreferencesStringValue(mContext, "global", "sync_last");
		if (TextUtils.isEmpty(lastTime)) {
			ModifySharedPreference.commitStringSharedPreferences(mContext, "global",
					"sync_last", lastTime);
		}
		createNext();
		String targetLocURI = "https://www.sync-host.example/sync";
		String credType = "syncml:auth-basic";
		String credFormat = "b64";
		saveExchangeData(sessionID, 1, targetLocURI, sourceLocURI, credType, credFormat, syncType, lastTime);
		byte[] sourceData = clientSyncRequestXml.assembledSyncML(true, mSyncExchangeData, syncType, true, null, content,
				lastTime, null);
		return sourceData;
	}

	final boolean judgeIsRecoveryState(int syncType) {
		boolean ret = false;
		switch (mSyncType) {
		case 204:
		case 205:
			ret = true;
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	private synchronized byte[] prepareDataSync(boolean isRecoveryCommand,
			HashMap<String, String> replyCommand, boolean isReplyCommand) {
		byte[] sourceData = null;
		decideMsgID(isRecoveryCommand, isReplyCommand);
		ClientSyncRequestXml clientSyncRequestXml = new ClientSyncRequestXml(
				mContext);
		ArrayList<SmsRecord> allCommands = (ArrayList<SmsRecord>) getAllCommands();
		clientSyncRequestXml.setSyncStatusList(mSyncStatusList);
		ArrayList<?> cpyCommands = clientSyncRequestXml.getCommandList(
				allCommands, mSyncExchangeData, mSyncType, mSyncContent,
				isRecoveryCommand, replyCommand, null, isReplyCommand);

		final boolean shouldSend = true;
		sourceData = clientSyncRequestXml.assembledSyncML(false,
				mSyncExchangeData, 0, shouldSend, cpyCommands, mSyncContent,
				null, null);
		return sourceData;
	}

	private void saveExchangeData(String sessionID, int msgID, String targetLocURI,
			String sourceLocURI, String credType, String credFormat, int syncType, String lastTime) {
		mSyncExchangeData.setSessionID(sessionID);
		mSyncExchangeData.setMsgID(msgID);
		mSyncExchangeData.setHeaderTargetLocURI(targetLocURI);
		mSyncExchangeData.setHeaderSourceLocURI(sourceLocURI);
		mSyncExchangeData.setSyncType(syncType);
		mSyncExchangeData.setLast(lastTime);
		ModifySharedPreference.commitStringSharedPreferences(mContext, "global", "cred_type", credType);
		ModifySharedPreference.commitStringSharedPreferences(mContext, "global", "cred_format", credFormat);
	}

	final void sendCompleteSyncMessage(int syncExchangeResult) {
		GlobalTool.printLog("sync complete");
		Message message = new Message();
		message.what = 32;
		message.obj = syncExchangeResult;
		mHandler.sendMessage(message);
	}

	private String setSyncRequestURL(int type) {
		/**
		 * for http server
		 */
		String httpHead = "http://";
		String address = ModifySharedPreference.getPreferencesStringValue(mContext,
				"global", "address");
		String url = httpHead + address;
		String serverURL = null;
		switch (mSyncContent) {
		case 101:
			serverURL = url + "/cloud-api/sapi/servlet/ContactSync.do";
			break;
		case 102:
			serverURL = url + "/cloud-api/sapi/servlet/MessageSync.do";
			break;
		case 103:
			serverURL = url + "/cloud-api/sapi/servlet/CallRecordSync.do";
			break;
		case 104:
			serverURL = url + "/cloud-api/sapi/servlet/PictureSync";
			break;
		default:
			break;
		}
		return serverURL;
	}

	public List<SmsRecord> getAllCommands() {
		if (mAllCommands != null) {
			return mAllCommands;
		}
		return null;
	}

	public HashMap<String, String[]> getBackupLUIDMap() {
		mServerReplySyncSourceURIMap = mSyncExchangeData
				.getServerReplySyncSourceURIMap();
		return mServerReplySyncSourceURIMap;
	}

	public synchronized ArrayList<SmsRecord> getDatasList() {
		mDatasList = mSyncExchangeData.getVcardDataList();
		return mDatasList;
	}

	public synchronized boolean initialSync(int type, String sessionID) {
		boolean ret = true;
		byte[] requestInitialData = null;
		mSyncType = type;
		requestInitialData = initialStartSync(mSyncType, mSyncContent, sessionID);
		String url = setSyncRequestURL(mSyncType);
		mSyncExchangeData.setRequestServerURL(url);
		if (requestInitialData != null && requestInitialData.length > 0) {
			mSyncDataRequest = new SyncDataRequest(mContext, mReceiveResponseDataHandler);
			mSyncDataRequest.setRequestData(requestInitialData);
			mSyncDataRequest.setRequestServerURL(mSyncExchangeData.getRequestServerURL());
			mSyncDataRequest.syncFile(null);
		} else {
			mHandler.sendEmptyMessage(70);
			ret = false;
			GlobalTool.printLog("requestInitialData is null");
		}
		return ret;
	}

	private Handler mReceiveResponseDataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				if (mSyncDataRequest != null) {
					String responseData = mSyncDataRequest.getResponseData();
					GlobalTool.printLog("robert responseData length == " + (responseData == null ? 0 : responseData.length()));
					if (!TextUtils.isEmpty(responseData)) {
						if (responseData.contains("</SyncML>")) {
							ClientSyncResponceXml clientSyncResponceXml = new ClientSyncResponceXml(mContext);
							boolean isSaxResponseComplete = clientSyncResponceXml
									.saxResponseData(responseData, mSyncExchangeData, handler);
							if (isInitialSync) {
								if (isSaxResponseComplete) {
									
									if (203 == mSyncType || 202 == mSyncType) {
										GlobalTool.printLog("sync initial backup success");
										String last = mSyncExchangeData.getLast();
										GlobalTool.printLog("last == " + last);
										Message message = new Message();
										message.what = 4;
										message.obj = last;
										mHandler.sendMessage(message);
									} else if (205 == mSyncType
											|| 204 == mSyncType) {
										syncData(false, null, false);
									} else if (206 == mSyncType) {
										mHandler.sendEmptyMessage(4);
									}
								} else {
									mHandler.sendEmptyMessage(70);
									GlobalTool.printLog("isSaxResponseComplete = false");
								}
								isInitialSync = false;
							} else {
								GlobalTool.printLog("isInitialSync = false");
							}
						} else {
							GlobalTool.printLog("server transport a lack result, maybe network error when connect");
							mHandler.sendEmptyMessage(21);
						}
					}
				} else {
					GlobalTool.printLog("in SyncEngine mSyncDataRequest is null");
				}
				break;
			case 65:
				if (mSyncExchangeData != null) {
					CookieStore cookie = (CookieStore) msg.obj;
					GlobalTool.printLog("cookieStore == " + cookie);
					mSyncExchangeData.setCookieStore(cookie);
				}
				break;
			case 19:
				mHandler.sendEmptyMessage(19);
				break;
			case 20:
				mHandler.sendEmptyMessage(20);
				break;
			case 21:
				mHandler.sendEmptyMessage(21);
				break;
			case 69:
				mHandler.sendEmptyMessage(69);
				break;
			}
		};
	};

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 6:
				if (205 == mSyncType || 204 == mSyncType) {
					GlobalTool.printLog("prepare data for vcard success");
					mHandler.sendEmptyMessage(7);
					if (mSyncExchangeData != null) {
						mSyncExchangeData.getVcardDataList();
					}
				}
				break;
			case 18:
				/**
				 * 将本次同步的 sync_next 作为 sync_last
				 */
				String first_sync_time = ModifySharedPreference.getPreferencesStringValue(mContext,
						"global", "sync_next");
				ModifySharedPreference.commitStringSharedPreferences(mContext, "global",
						"sync_last", first_sync_time);

				int syncExchangeResult = (Integer) msg.obj;
				boolean isRecoveryCommand = judgeIsRecoveryState(mSyncType);
				if (isRecoveryCommand) {
					int msgID = mSyncExchangeData.getMsgID();
					if (msgID > 2) {
						sendCompleteSyncMessage(syncExchangeResult);
					}
				} else {
					sendCompleteSyncMessage(syncExchangeResult);
				}
			}
		}
	};

	public void setAllCommands(List<SmsRecord> commands) {
		if (commands != null) {
			mAllCommands = commands;
		}
	}

	public void setClearSyncExchangeDataListener(ClearData clearData) {
		ClearSyncExchangeData clear = new ClearSyncExchangeData();
	}

	public synchronized void setSyncSuccessStatusList(
			List<SmsRecord> syncStatusList) {
		mSyncStatusList = syncStatusList;
	}

	public synchronized boolean syncData(boolean isRecoveryCommand,
			HashMap<String, String> replyCommand, boolean isReplyCommand) {
		boolean ret = true;
		byte[] requestData = null;
		requestData = prepareDataSync(isRecoveryCommand, replyCommand,
				isReplyCommand);
		if (requestData != null && requestData.length > 0) {
			if (mSyncDataRequest == null) {
				mSyncDataRequest = new SyncDataRequest(mContext,
						mReceiveResponseDataHandler);
			}
			mSyncDataRequest.setRequestData(requestData);
			mSyncDataRequest.setRequestServerURL(mSyncExchangeData
					.getRequestServerURL());
			mSyncDataRequest.syncFile(mSyncExchangeData.getCookieStore());
		} else {
			mHandler.sendEmptyMessage(70);
			GlobalTool.printLog("requestData is null");
			ret = false;
		}
		return ret;
	}

	public class ClearSyncExchangeData implements ClearData {
		@Override
		public void clearData() {
			clearSyncExchangeData(mSyncExchangeData);
			clearDatasList();
			clearSyncEnginData();
		}
	}

}
