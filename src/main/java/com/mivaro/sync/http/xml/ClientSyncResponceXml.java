/*
 * Parses a server's SyncML reply text into the shared SyncExchangeData and notifies a Handler.
 * saxResponseData converts the text with JibxTool and checks the header. Only when the header
 * passes does it walk each body command: Status commands fill a map of per-item replies and a
 * server count, Alert commands store the last anchor, and Sync commands turn their Add, Replace
 * and Delete children into SmsRecord objects. The private parsers work on the model that
 * saxResponseData stores in mSyncExchangeData, so that call must come first. Message 6 follows
 * each handled Sync command, and message 18 follows the last body command when the stored message
 * ID exceeds 1.
 */
package com.mivaro.sync.http.xml;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.http.SyncEngineManager;
import com.mivaro.sync.tools.GlobalTool;
import com.mivaro.sync.tools.JibxTool;
import com.mivaro.sync.tools.ModifySharedPreference;
import com.mivaro.sync.tools.SyncDataChanger;
import com.mivaro.thirdClass.core.Add;
import com.mivaro.thirdClass.core.Alert;
import com.mivaro.thirdClass.core.Authentication;
import com.mivaro.thirdClass.core.ComplexData;
import com.mivaro.thirdClass.core.Cred;
import com.mivaro.thirdClass.core.Delete;
import com.mivaro.thirdClass.core.Item;
import com.mivaro.thirdClass.core.Replace;
import com.mivaro.thirdClass.core.Source;
import com.mivaro.thirdClass.core.SourceRef;
import com.mivaro.thirdClass.core.Status;
import com.mivaro.thirdClass.core.Sync;
import com.mivaro.thirdClass.core.SyncHdr;
import com.mivaro.thirdClass.core.SyncML;
import com.mivaro.thirdClass.core.Target;
import com.mivaro.thirdClass.core.TargetRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Client sync command response service, analysis after the completion of the exchange server response data
 */
public class ClientSyncResponceXml implements SyncResponse {
	private static final int MAX_SYNC_COMMAND_NAME_SIZE = 27;// prefix length skipped in a command's string form
	private int mServerTimes;
	// count reported in the server's Sync/Map status data
	private SyncExchangeData mSyncExchangeData = null; // data exchange model data
	private ArrayList<String> mCommandsNameList = null; // names of commands in the server response
	private Context mContext = null;
	/**
	 * Set during header parsing: true when the response's MsgID is 1, false for any other value.
	 */
	private boolean mIsInitialResponse = false;

	/**
	 * constructor
	 */
	public ClientSyncResponceXml(Context context) {
		super();
		// Used for the shared preference writes and reads done while checking header credentials.
		mContext = context;
	}

	/**
	 * The convertSubSyncTypeStringtoInt translation subcommand to a number
	 * 
	 * @param subCmd sub command name
	 * @return 0 for Add, 1 for Replace, 2 for Delete, otherwise -1
	 */
	private int convertSubSyncTypeStringtoInt(String subCmd) {
		int resultnum = -1;
		if ("Add".equals(subCmd)) {
			resultnum = 0;
		} else if ("Replace".equals(subCmd)) {
			resultnum = 1;
		} else if ("Delete".equals(subCmd)) {
			resultnum = 2;
		}
		return resultnum;
	}

	/**
	 * Parse alert command
	 * 
	 * @param analyseAlert
	 */
	private void saxAlertCommand(Alert analyseAlert) {
		ArrayList<Item> modelAlertItemsList = analyseAlert.getItems();
		if (modelAlertItemsList != null && modelAlertItemsList.size() > 0) {
			int modelAlertItemsListSize = modelAlertItemsList.size();
			String itemAnchorLast = null;
			for (int i = 0; i < modelAlertItemsListSize; i++) {
				// Any item that has a non-empty anchor overwrites the stored value, so the last
				// such item wins. The meta and anchor are read without null checks, so an item
				// lacking them throws and ends the parse in saxResponseData's catch with a false
				// result.
				itemAnchorLast = modelAlertItemsList.get(i).getMeta().getAnchor().getLast();
				if (!TextUtils.isEmpty(itemAnchorLast)) {
					mSyncExchangeData.setLast(itemAnchorLast);
				} else {
					GlobalTool.printLog("server not transport last info to me");
				}

				if (TextUtils.isEmpty(itemAnchorLast)) {
					GlobalTool.printLog("server not transport next info to me");
				}
			}
		}
	}

	/**
	 * handle status command
	 * 
	 * @param modelStatus
	 * @param subCmd
	 */
	private void saxStatusCmd(Status modelStatus, HashMap<String, String[]> serverReplySyncSourceURIMap,
			String subCmd) {
		// Add, Replace and Delete statuses each put one map entry. The key comes from the first
		// source reference. The value holds the status data, the first target reference or null,
		// and a sequence part or null.
		if ("Add".equals(subCmd) || "Replace".equals(subCmd) || "Delete".equals(subCmd)) {
			ArrayList<SourceRef> sourceRefList = modelStatus.getSourceRef();
			ArrayList<TargetRef> targetRefList = modelStatus.getTargetRef();

			String data = modelStatus.getData().getData();
			String seqAttr = null;
			String targetRefString = null;

			if (targetRefList != null) {
				if (targetRefList.size() > 0) {
					TargetRef targetRef = targetRefList.get(0);
					targetRefString = targetRef.getValue();
				} else {
					GlobalTool.printLog("server target ref is null");
				}
			} else {
				GlobalTool.printLog("server do not provide target ref");
			}

			if (sourceRefList != null) {
				if (sourceRefList.size() > 0) {
					SourceRef sourceRef = sourceRefList.get(0);
					String syncSourceRefList = sourceRef.getValue();
					String sourceRefString = syncSourceRefList;

					// When GlobalTool.saxString yields at least two parts, the key becomes the
					// first part cut before its first '_' and the second part becomes the
					// sequence; e.g. parts "12_ab" and "3" give key "12" and sequence "3". With
					// one part, the whole reference value is the key.
					String[] stringList = GlobalTool.saxString(syncSourceRefList);
					if (stringList.length > 1) {
						sourceRefString = stringList[0];
						if (!TextUtils.isEmpty(sourceRefString)) {
							int subIndex = sourceRefString.indexOf("_");
							if (subIndex > 0) {
								sourceRefString = sourceRefString.substring(0, subIndex);
							} else {
								GlobalTool.printLog("server send luid in syncSourceRefList error is null");
							}
						} else {
							GlobalTool.printLog("allow server in syncSourceRefList is null");
						}
						seqAttr = stringList[1];
					}
					// A later status with the same key replaces the earlier entry.
					serverReplySyncSourceURIMap.put(sourceRefString, new String[] { data, targetRefString, seqAttr });
				} else {
					GlobalTool.printLog("server source ref is null");
				}
			} else {
				GlobalTool.printLog("server do not provide source ref");
			}
		} else if ("Sync".equals(subCmd)) {
			String statusData = modelStatus.getData().getData();
			if (!TextUtils.isEmpty(statusData)) {
				mServerTimes = Integer.parseInt(statusData);
			} else {
				mServerTimes = 0;
			}
		} else if ("Map".equals(subCmd)) {
			String statusData = modelStatus.getData().getData();
			if (!TextUtils.isEmpty(statusData)) {
				mServerTimes = Integer.parseInt(statusData);
			} else {
				mServerTimes = 0;
			}
		}
	}

	/**
	 * Parse status command
	 * 
	 * @param status
	 */
	private void saxStatusCommand(Status status, HashMap<String, String[]> serverReplySyncSourceURIMap) {
		// All four handlers run on the same status in this order. Only saxStatusCmd changes state;
		// the other three only read references and items.
		String subCmd = status.getCmd();
		saxStatusCmd(status, serverReplySyncSourceURIMap, subCmd);
		saxStatusTargetRefList(status);
		saxStatusSourceRefList(status);
		saxStatusItemsInfo(status);
	}

	/**
	 * The separation item information
	 * 
	 * @param modelStatus
	 */
	private void saxStatusItemsInfo(Status modelStatus) {
		ArrayList<Item> statusItemsList = modelStatus.getItems();
		if (statusItemsList != null && statusItemsList.size() > 0) {
			int itemListSize = statusItemsList.size();
			for (int i = 0; i < itemListSize; i++) {
				Item item = statusItemsList.get(i);
				if (item != null) {
					ComplexData data = item.getData();
					if (data != null) {
						data.getAnchor();
					}
				}
			}
		}
	}

	/**
	 * handle source Ref List
	 * 
	 * @param modelStatus
	 */
	private void saxStatusSourceRefList(Status modelStatus) {
		ArrayList<SourceRef> syncSourceRefList = modelStatus.getSourceRef();

		if (syncSourceRefList != null && syncSourceRefList.size() > 0) {
			SourceRef sourceRef = syncSourceRefList.get(0);
			String sourceRefString = sourceRef.getValue();
			GlobalTool.printLog("sourceRefString == " + sourceRefString);
		}
	}

	/**
	 * handle target Ref List
	 * 
	 * @param modelStatus
	 */
	private void saxStatusTargetRefList(Status modelStatus) {
		ArrayList<TargetRef> syncTargetRefList = modelStatus.getTargetRef();

		if (syncTargetRefList != null && syncTargetRefList.size() > 0) {
			TargetRef targetRef = syncTargetRefList.get(0);
			String targetRefString = targetRef.getValue();
			GlobalTool.printLog("targetRefString == " + targetRefString);
		}
	}

	/**
	 * handle sync command
	 * 
	 * @param analysedSync
	 * @param handler
	 */
	private void saxSyncCommand(Sync analysedSync, Handler handler) {
		ArrayList<?> commandsList = analysedSync.getCommands();
		if (commandsList != null && commandsList.size() > 0) {
			GlobalTool.printLog("robert commandsList.size() == " + commandsList.size());
			// Each Add, Replace or Delete child adds at most one record, built by
			// saxSyncSubCommandItems from that child's final item. Children of any other type keep
			// type -1 and fall through the switch.
			ArrayList<SmsRecord> modelCommandsList = new ArrayList<SmsRecord>();
			for (int i = 0; i < commandsList.size(); i++) {
				String subCommandName = commandsList.get(i).toString();

				int subsynctype = -1;
				if (!TextUtils.isEmpty(subCommandName)) {
					int subIndex = subCommandName.indexOf("@");
					// Requires an '@' after index 27; the name is the text between the two. For
					// example, with '@' at index 33, characters 27 to 32 are taken, such as
					// "Delete", giving type 2. A missing '@' gives -1 and fails the test.
					if (MAX_SYNC_COMMAND_NAME_SIZE < subIndex && subIndex < subCommandName.length()) {
						subCommandName = subCommandName.substring(MAX_SYNC_COMMAND_NAME_SIZE, subIndex);
						subsynctype = convertSubSyncTypeStringtoInt(subCommandName);
					} else {
						GlobalTool.printLog("sub command type transfer error");
					}
				} else {
					GlobalTool.printLog("sub command name error");
				}

				switch (subsynctype) {
					case 0:
						Add add = (Add) commandsList.get(i);
						ArrayList<Item> addItemsList = add.getItems();
						SmsRecord modelAddCommand = saxSyncSubCommandItems(addItemsList, subsynctype);
						if (modelAddCommand != null) {
							modelCommandsList.add(modelAddCommand);
						}
						break;

					case 1:
						Replace replace = (Replace) commandsList.get(i);
						ArrayList<Item> replaceItemsList = replace.getItems();
						SmsRecord modelReplaceCommand = saxSyncSubCommandItems(replaceItemsList, subsynctype);
						if (modelReplaceCommand != null) {
							modelCommandsList.add(modelReplaceCommand);
						}
						break;

					case 2:
						Delete delete = (Delete) commandsList.get(i);
						ArrayList<Item> deleteItemsList = delete.getItems();
						SmsRecord modelDeleteCommand = saxSyncSubCommandItems(deleteItemsList, subsynctype);
						if (modelDeleteCommand != null) {
							modelCommandsList.add(modelDeleteCommand);
						}
						break;

				}

			}
			// The list may be empty when no child produced a record, yet message 6 is still sent.
			mSyncExchangeData.setVcardDataList(modelCommandsList);
			handler.sendEmptyMessage(6);
		} else {
			// With no child commands, the stored list is null rather than empty, and the same
			// message 6 follows.
			mSyncExchangeData.setVcardDataList(null);
			GlobalTool.printLog("modelCommandsList is null");
			handler.sendEmptyMessage(6);
		}
	}

	/**
	 * Parse header cred info
	 * 
	 * @param syncHdr
	 */
	private boolean saxSyncHdrCredInfo(SyncHdr syncHdr) {
		String encodeuserdata = null;
		// The Cred data is saved under "encrypt_user" first, and the Authentication data is then
		// compared with that saved value. Missing parts and mismatches are only logged.
		Cred cred = syncHdr.getCred();
		if (cred != null) {
			encodeuserdata = cred.getData();
			ModifySharedPreference
				.commitStringSharedPreferences(mContext, "global", "encrypt_user", encodeuserdata);
			Authentication auth = cred.getAuthentication();
			if (auth != null) {
				String localcreddata_encodeuserdata = auth.getData();
				String encrypt_user = ModifySharedPreference.getPreferencesStringValue(mContext, "global",
					"encrypt_user");

				if (!TextUtils.isEmpty(localcreddata_encodeuserdata)) {
					if (!localcreddata_encodeuserdata.equals(encrypt_user)) {
						GlobalTool.printLog("server cred data is wrong");
					}
				} else {
					GlobalTool.printLog("server cred data is null");
				}
			} else {
				GlobalTool.printLog("server cred data is null");
			}
		} else {
			GlobalTool.printLog("server cred data is null");
		}
		// Returns true on every path, so credential problems never fail the header.
		return true;
	}

	/**
	 * Parse header RespURI
	 * 
	 * @param syncHdr
	 * @param sessionId
	 */
	private boolean saxSyncHdrRespURI(SyncHdr syncHdr, String sessionId) {
		String responseSessionId = null;
		String responseServerUri = null;
		String syncHdrRespURI = syncHdr.getRespURI();
		if (!TextUtils.isEmpty(syncHdrRespURI)) {
			// Splits at the first '='; e.g. "X?sid=abc" yields session "abc" and server part
			// "X?sid". Each part is compared with the expected session ID and the stored header
			// target URI, mismatches are only logged, and true is still returned.
			int syncHdrRespURI_lengh = syncHdrRespURI.indexOf("=");
			if (syncHdrRespURI_lengh >= 0) {
				responseSessionId = syncHdrRespURI.substring(syncHdrRespURI_lengh + 1);
				if (!sessionId.equals(responseSessionId)) {
					GlobalTool.printLog("response session id not match");
				}
				responseServerUri = syncHdrRespURI.substring(0, syncHdrRespURI_lengh);
				if (!mSyncExchangeData.getHeaderTargetLocURI().equals(responseServerUri)) {
					GlobalTool.printLog("response server uri not match");
				}
			} else {
				GlobalTool.printLog("get sync header respURI is wrong");
			}
		} else {
			GlobalTool.printLog("get sync header respURI is null");
		}

		return true;
	}

	/**
	 * SAX synchronous server responds to body
	 * 
	 * @param modelSyncml
	 */
	private boolean saxSyncMLBody(SyncML modelSyncml, boolean isInitialResponseOrNot, Handler handler) {
		boolean saxSyncMLBodyResult = false;
		List<?> commandsList = modelSyncml.getSyncBody().getCommands();
		if (null != commandsList) {
			int commandsListSize = commandsList.size();
			if (commandsListSize > 0) {
				// Stores the command count minus one; e.g. a body with a Status, an Alert and a
				// Sync stores 2.
				mSyncExchangeData.setCommandTimes(commandsListSize - 1);
				Object[] commandsListArray = commandsList.toArray();
				// The list cleared here is the one the previous parse passed to setServerCommands,
				// so the model's server command list reads empty until the new list is stored
				// after the loop.
				if (mCommandsNameList != null) {
					mCommandsNameList.clear();
				}
				mCommandsNameList = new ArrayList<String>();
				boolean isInitialResponse = true;

				String commandName = null;
				HashMap<String, String[]> serverReplySyncSourceURIMap = new HashMap<String, String[]>();
				for (int i = 0; i < commandsListSize; i++) {
					commandName = commandsListArray[i].toString();
					if (!TextUtils.isEmpty(commandName)) {
						int subIndex = commandName.indexOf("@");
						if (MAX_SYNC_COMMAND_NAME_SIZE < subIndex && subIndex < commandName.length()) {
							commandName = commandName.substring(MAX_SYNC_COMMAND_NAME_SIZE, subIndex);
							isInitialResponse = isInitialResponse ? false : isInitialResponse;
							// 64, 56 and 57 are the SyncDataChanger values handled as Sync, Status
							// and Alert, and any other value is ignored. Only Sync and Alert names
							// go into mCommandsNameList.
							int commandTypeValue = SyncDataChanger.getCommandTypeByString(commandName);
							switch (commandTypeValue) {
								case 64:
									Sync analysedSync = (Sync) commandsListArray[i];
									mCommandsNameList.add(commandName);
									saxSyncCommand(analysedSync, handler);
									break;

								case 56:
									saxStatusCommand((Status) commandsListArray[i], serverReplySyncSourceURIMap);
									break;

								case 57:
									mCommandsNameList.add(commandName);
									saxAlertCommand((Alert) commandsListArray[i]);
									break;

							}
						} else {
							GlobalTool.printLog("commandName does not meet specifications");
						}
					} else {
						GlobalTool.printLog("commandName is null");
					}
					// The status map is published after the last command, once every Status in the
					// body has added its entries. Message 18 carries mServerTimes as an Integer
					// and is skipped when the stored message ID is 1 or lower.
					if (i == commandsListSize - 1) {
						mSyncExchangeData.setServerReplySyncSourceURIMap(serverReplySyncSourceURIMap);
						int msgID = mSyncExchangeData.getMsgID();
						if (msgID > 1) {
							Message msg = new Message();
							msg.what = 18;
							msg.obj = mServerTimes;
							handler.sendMessage(msg);
						}
					}
				}
				mSyncExchangeData.setServerCommands(mCommandsNameList);
				GlobalTool.printLog("set server commands == " + mCommandsNameList);
				// True once the body has at least one command, whatever those commands held.
				saxSyncMLBodyResult = true;
			} else {
				GlobalTool.printLog("commands size less than zero");
			}
		} else {
			GlobalTool.printLog("commands are null");
		}
		return saxSyncMLBodyResult;
	}

	/**
	 * SAX synchronous server response header
	 * 
	 * @param modelSyncml
	 */
	private boolean saxSyncMLHeader(SyncML modelSyncml) {
		boolean saxSyncMLHeaderResult = false;

		SyncHdr syncHdr = modelSyncml.getSyncHdr();

		// resolve session ID
		String responseSessionID = syncHdr.getSessionID().getSessionID();
		String sessionID = mSyncExchangeData.getSessionID();
		if (!TextUtils.isEmpty(sessionID) && !sessionID.equals(responseSessionID)) {
			GlobalTool.printLog("session id not match");
		}

		// A response carrying the session ID that SyncEngineManager reports as canceled leaves the
		// result false, so saxResponseData never parses the body.
		if (!TextUtils.isEmpty(responseSessionID)
			&& responseSessionID.equals(SyncEngineManager.getInstance().getCanceledSessionId())) {
			GlobalTool.printLog("user cancel the session");
		} else {
			// resolve message ID
			String responseMsgID = syncHdr.getMsgID();
			// A non-numeric MsgID throws here, which saxResponseData catches and reports as false.
			int responseMsgID_int = Integer.parseInt(responseMsgID);
			int msgID = mSyncExchangeData.getMsgID();

			if (1 == responseMsgID_int) {
				mIsInitialResponse = true;
			} else {
				mIsInitialResponse = false;
			}

			if (msgID != responseMsgID_int) {
				GlobalTool.printLog("message id not match");
			}
			// check cred data
			saxSyncHdrCredInfo(syncHdr);
			// resolve header uri
			saxSyncMLHeaderResult = saxSyncHdrRespURI(syncHdr, sessionID);
		}
		return saxSyncMLHeaderResult;
	}

	/**
	 * SAX synchronization command subcommand project
	 * 
	 * @param subCommandsItemList
	 * @return record built from the last item, or null when there are no items
	 */
	private SmsRecord saxSyncSubCommandItems(ArrayList<Item> subCommandsItemList, int commandOPType) {
		SmsRecord modelCommand = null;
		String targetItemLocURI = null;
		String sourceItemLocURI = null;
		String oneSubCommandsItemData = null;
		int subCommandsItemListSize = 0;
		if (subCommandsItemList != null) {
			subCommandsItemListSize = subCommandsItemList.size();
		}
		Item oneSubCommandsItem = null;
		if (subCommandsItemListSize > 0) {
			for (int i = 0; i < subCommandsItemListSize; i++) {
				oneSubCommandsItem = subCommandsItemList.get(i);
				// A fresh record and cleared locals on each pass keep values from one item out of
				// the next.
				modelCommand = new SmsRecord();
				targetItemLocURI = null;
				sourceItemLocURI = null;
				oneSubCommandsItemData = null;
				Target target = oneSubCommandsItem.getTarget();
				Source source = oneSubCommandsItem.getSource();
				if (source != null) {
					sourceItemLocURI = source.getLocURI();
				}
				if (target != null) {
					targetItemLocURI = target.getLocURI();
					if (!TextUtils.isEmpty(targetItemLocURI)) {
						// Keeps the target URI up to its first '_', e.g. "15_2" becomes "15". With
						// no '_', or one at index 0, the URI is kept whole.
						int subIndex = targetItemLocURI.indexOf("_");
						if (subIndex > 0) {
							targetItemLocURI = targetItemLocURI.substring(0, subIndex);
						} else {
							GlobalTool.printLog("server send luid error is null");
						}
					} else {
						GlobalTool.printLog("allow server targetItemLocURI is null");
					}
				}

				// delete commands carry no data
				if (commandOPType != 2) {
					// Add and Replace items need a Data node; calling getData on a missing one
					// throws and fails the parse.
					ComplexData dataNode = oneSubCommandsItem.getData();
					oneSubCommandsItemData = dataNode.getData();
				}
				modelCommand.guid = sourceItemLocURI;
				modelCommand.address = targetItemLocURI;
				modelCommand.body = oneSubCommandsItemData;
				// The record's id holds the operation type 0, 1 or 2, not an item identifier.
				modelCommand.id = commandOPType;
			}
		}
		return modelCommand;
	}

	@Override
	public boolean saxResponseData(String response, SyncExchangeData dataModel, Handler handler) {
		boolean saxResponseDataResult = false;
		// Stored first because the header and body parsers read and write this model through the
		// field. mServerTimes is reset so that a response without a Sync or Map status reports 0
		// in message 18.
		mSyncExchangeData = dataModel;
		mServerTimes = 0;

		try {
			// An empty or null response skips parsing and returns false.
			if (!TextUtils.isEmpty(response)) {
				SyncML modelSyncml = JibxTool.convert(response);
				boolean isSaxSyncMLHeader = saxSyncMLHeader(modelSyncml);

				boolean isSaxSyncMLBody = false;
				// The body is parsed only after the header passes.
				if (isSaxSyncMLHeader) {
					isSaxSyncMLBody = saxSyncMLBody(modelSyncml, mIsInitialResponse, handler);
				}

				GlobalTool.printLog("isSaxSyncMLHeader == " + isSaxSyncMLHeader + " , isSaxSyncMLBody == "
					+ isSaxSyncMLBody);

				if (isSaxSyncMLHeader && isSaxSyncMLBody) {
					saxResponseDataResult = true;
				} else {
					GlobalTool.printLog("sax header or body error");
				}
			}
		} catch (Exception e) {
			GlobalTool.printLogE(" Exception : " + e);
			GlobalTool.printLogE(" ExceptionTrace : " + Log.getStackTraceString(e));
		}
		return saxResponseDataResult;
	}
}
