/*
 * Builds SyncML 1.2 client messages and serializes them to UTF-8 bytes through JibxTool.
 * assembledSyncML joins a header built from the exchange data with one leading command. That
 * command is an Alert when credentials are sent, or a 200 Status for the server's SyncHdr
 * otherwise. It then appends the extra commands that getCommandList produced. getCommandList
 * answers the server's Alert and Sync commands and any stored SMS record statuses, then adds a
 * Sync of Add/Replace/Delete commands, a recovery Alert, or a Map. The recovery flag set while
 * building a Map lets the next canceled-session check pass once, and the list from
 * setSyncStatusList is dropped by the next getCommandList.
 */
package com.mivaro.sync.http.xml;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SyncConfig;
import com.mivaro.sync.http.SyncEngineManager;
import com.mivaro.sync.tools.GlobalTool;
import com.mivaro.sync.tools.JibxTool;
import com.mivaro.sync.tools.SyncDataChanger;
import com.mivaro.thirdClass.core.AbstractCommand;
import com.mivaro.thirdClass.core.Add;
import com.mivaro.thirdClass.core.Alert;
import com.mivaro.thirdClass.core.Anchor;
import com.mivaro.thirdClass.core.CmdID;
import com.mivaro.thirdClass.core.ComplexData;
import com.mivaro.thirdClass.core.Cred;
import com.mivaro.thirdClass.core.Data;
import com.mivaro.thirdClass.core.Delete;
import com.mivaro.thirdClass.core.Item;
import com.mivaro.thirdClass.core.Meta;
import com.mivaro.thirdClass.core.Replace;
import com.mivaro.thirdClass.core.RepresentationException;
import com.mivaro.thirdClass.core.SessionID;
import com.mivaro.thirdClass.core.Source;
import com.mivaro.thirdClass.core.SourceRef;
import com.mivaro.thirdClass.core.Status;
import com.mivaro.thirdClass.core.Sync;
import com.mivaro.thirdClass.core.SyncBody;
import com.mivaro.thirdClass.core.SyncHdr;
import com.mivaro.thirdClass.core.SyncML;
import com.mivaro.thirdClass.core.Target;
import com.mivaro.thirdClass.core.TargetRef;
import com.mivaro.thirdClass.core.VerDTD;
import com.mivaro.thirdClass.core.VerProto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClientSyncRequestXml implements SyncRequest {

	/**
	 * Used only to build header credentials and the recovery Map.
	 */
	private Context mContext = null;

	/**
	 * Set by getCommandList when it answers a server recovery with a Map; read and reset by
	 * isCancelThisSync, so a canceled session can still send that one reply.
	 */
	private boolean isReplyForServerRecovery = false;

	/**
	 * Record statuses to report to the server; replied to only when getCommandList runs with
	 * hasRecoveryData true, and cleared and set to null by every getCommandList call.
	 */
	private List<SmsRecord> mSyncStatusList = null;

	public ClientSyncRequestXml(Context context) {
		mContext = context;
	}

	/**
	 * Returns null when there is no leading command, which makes assembledSyncML return null too;
	 * otherwise the extra commands follow the leading ones and the final flag marks the last
	 * message.
	 */
	private SyncBody assembledBody(AbstractCommand[] commands, boolean isLast, ArrayList<?> replyExtraContent) {
		SyncBody body = null;
		if (commands != null && commands.length > 0) {
			body = new SyncBody(commands, isLast);
			body.addAllCommands(replyExtraContent);
			body.setFinalMsg(isLast);
		} else {
			GlobalTool.printLog("commands are null");
		}
		return body;
	}

	/**
	 * Returns null in three cases: the session is canceled, the header source URI from the
	 * exchange data is empty, or credentials are requested but cannot be generated. Meta
	 * information is only added together with credentials.
	 */
	private SyncHdr assembledSyncHeader(SyncExchangeData s, boolean hasCredInfo) {
		// 如果当前会话已被取消，那么生成的syncHdr返回null
		SyncHdr result = null;
		// 同步的sessionId
		String sessionId = s.getSessionID();
		if (!isCancelThisSync(sessionId)) {
			// 消息id
			int msgId = s.getMsgID();
			// 从服务器返回的同步数据的目标Uri
			String serverSourceURI = s.getHeaderTargetLocURI();
			// 从服务器返回的同步数据的原Uri
			String clientTargetURI = s.getHeaderSourceLocURI();
			if (TextUtils.isEmpty(clientTargetURI)) {
				GlobalTool.printLog("sourceLocURI is null, deviceId is null");
			} else {
				Cred credData = null;
				Meta metaInfo = null;
				if (hasCredInfo) {
					credData = SyncHeaderGenerator.initialCredData(mContext);
					// 当生成credData为空时，终止本次同步
					if (credData == null || credData.equals(null)) {
						return result;
					} else {
						metaInfo = SyncHeaderGenerator.initialMetaInfo();
					}
				}
				// The header target takes the server's header target URI and the source takes the
				// client's header source URI, as stored in the exchange data.
				Target target = new Target();
				target.setLocURI(serverSourceURI);
				Source source = new Source();
				source.setLocURI(clientTargetURI);
				// The message id is written as text.
				result = new SyncHdr(new VerDTD("1.2"), new VerProto("SyncML/1.2"),
						new SessionID(sessionId), String.valueOf(msgId), target, source, null, false, credData,
						metaInfo);
			}
		}
		return result;
	}

	/**
	 * Empty URIs are only logged and still passed on; the anchor is the exchange's last anchor and
	 * no maximum message size is given.
	 */
	private Alert generateRecoveryAlert(int cmdId, int optionPreference, SyncExchangeData s) {
		String sourceURI = s.getSourceLocURI();
		if (TextUtils.isEmpty(sourceURI)) {
			GlobalTool.printLog("sync recovery source body uri is null");
		}
		String serverSourceURI = s.getTargetLocURI();
		if (TextUtils.isEmpty(serverSourceURI)) {
			GlobalTool.printLog("sync recovery target body uri is null");
		}
		return SyncmlBodyGenerator.generateAlert(cmdId, optionPreference, sourceURI, serverSourceURI, s.getLast(), null);
	}

	/**
	 * Emits a 200 Status for each server Alert or Sync, with cmdRef set to the command's 1-based
	 * position in the server list, and skips Status entries. Other entries get no reply here.
	 * Stored records are only answered when the server list is non-empty.
	 */
	private List<?> generateServerCommandsReply(SyncExchangeData s, List<SmsRecord> replyCommandList, int cmdId,
			String sessionTarget, String sessionSource) {
		List<Object> commandList = new ArrayList<Object>();
		ArrayList<String> serverCommands = s.getServerCommands();
		if (serverCommands != null && serverCommands.size() > 0) {
			// 最后一个Alert/Sync指令的引用号
			int commandRef = 0;
			// The reply refers to the previous message id, so the exchange's id must already have
			// advanced past the message being answered.
			int msgRefId = s.getMsgID() - 1;// 另注意：这里用来指向你正在回应的哪个消息的ID，非常重要。
			String serverCommand = null;

			for (int i = 0; i < serverCommands.size(); i++) {
				serverCommand = serverCommands.get(i);

				if ("Status".equals(serverCommand)) {
					continue;
				} else if ("Alert".equals(serverCommand) || "Sync".equals(serverCommand)) {
					// Example: for server commands [Status, Alert, Sync], the Alert gets cmdRef 2
					// and the Sync cmdRef 3.
					commandRef = i + 1;
					commandList.add(SyncmlBodyGenerator.generateStatus(cmdId, msgRefId, commandRef, serverCommand,
							sessionSource, sessionTarget, "200", s.getLast(), "124"));
					cmdId++;
				}
			}
			String userName = SyncConfig.getUserName();
			Log.d("hyt.12.4", "-----22-----userId =" + userName);
			com.mivaro.thirdClass.core.Status dataBackupStatus = null;
			if (replyCommandList != null && replyCommandList.size() > 0) {
				Item[] items = null;
				SmsRecord syncStatusInfo = null;
				int operationType = -1;
				// Record replies take the command refs that follow the last Alert or Sync. With
				// [Status, Alert, Sync] and two records, the records get cmdRef 4 and 5; with no
				// Alert or Sync they start at 1.
				int cmdRef = commandRef + 1;
				for (int i = 0; i < replyCommandList.size(); i++) {
					syncStatusInfo = replyCommandList.get(i);
					serverCommand = SyncDataChanger.convertSyncSubKind(syncStatusInfo.id);
					operationType = syncStatusInfo.type;
					items = new Item[1];
					// The item is keyed by the record address joined to the user name with an
					// underscore, and carries the record guid.
					items[0] = SyncmlBodyGenerator.generateReplyItem(syncStatusInfo.address + "_" + userName,
							syncStatusInfo.guid);
					// The status code is the record type as text, and the command name is derived
					// from the record id.
					dataBackupStatus = SyncmlBodyGenerator.generateStatus(cmdId, msgRefId, cmdRef, serverCommand,
							sessionSource, sessionTarget, String.valueOf(operationType), items);
					commandList.add(dataBackupStatus);

					cmdRef++;
					cmdId++;
				}
			}
		}
		return commandList;
	}

	/**
	 * Pairs each non-Alert, non-Sync, non-Status server command with the next map entry in HashMap
	 * iteration order, which is unspecified. cmdRef here is the 0-based index.
	 */
	private ArrayList<?> generateServerCommandsReply_old(SyncExchangeData s, HashMap<String, String> replyCommandMap,
			int cmdId, String sessionTarget, String sessionSource) {
		ArrayList<Object> commandList = new ArrayList<Object>();
		ArrayList<String> serverCommands = s.getServerCommands();
		if (serverCommands != null) {
			int serverCommandTimes = serverCommands.size();
			if (serverCommandTimes > 0) {
				int msgRefId = s.getMsgID() - 1;// 另注意：这里用来指向你正在回应的哪个消息的ID，也就是上一次请求消息id，或者上次回复消息的id，非常重要。
				String last = s.getLast();
				String serverCommand = null;

				String targetLocURI = null;
				String dataTagVal = null;
				Iterator<Map.Entry<String, String>> iterator = null;
				// Stays -1 when the map is null, so the cursor test below never reads an entry.
				int replyCommandMapSize = -1;
				GlobalTool.printLog("reply replyCommandMap == " + replyCommandMap);
				if (replyCommandMap != null) {
					iterator = replyCommandMap.entrySet().iterator();
					replyCommandMapSize = replyCommandMap.size();
					GlobalTool.printLog("replyCommandMapSize == " + replyCommandMapSize);
				}
				int replyMapCursor = -1;
				Source source = null;
				Item subItem = null;
				ComplexData data = null;
				com.mivaro.thirdClass.core.Status status = null;
				Item[] items = null;
				GlobalTool.printLog("serverCommandTimes == " + serverCommandTimes);
				String userName = SyncConfig.getUserName();
				Log.d("hyt.12.4", "-----55-----userId =" + userName);
				for (int i = 0; i < serverCommandTimes; i++) {
					serverCommand = serverCommands.get(i);

					if ("Status".equals(serverCommand)) {
						continue;
					} else if ("Alert".equals(serverCommand) || "Sync".equals(serverCommand)) {
						items = new Item[1];
						subItem = new Item();
						data = new ComplexData();
						data.setAnchor(new Anchor(last, "124"));
						subItem.setData(data);
						items[0] = subItem;
						status = SyncmlBodyGenerator.generateStatus(cmdId, msgRefId, i, serverCommand, sessionSource,
								sessionTarget, "200", items);
						commandList.add(status);
						cmdId++;
					} else {
						items = new Item[1];
						subItem = new Item();
						// Once the entries run out, the URI and status from the previous command
						// are kept.
						if (++replyMapCursor < replyCommandMapSize) {
							Map.Entry<String, String> entry = iterator.next();
							targetLocURI = entry.getKey() + "_" + userName;
							dataTagVal = entry.getValue();
						}
						dataTagVal = SyncDataChanger.convertSyncStatus(dataTagVal);
						if (!TextUtils.isEmpty(targetLocURI)) {
							// When the URI is empty, the Source from the previous iteration is
							// reused, or null on the first one.
							source = new Source(targetLocURI);
						}
						subItem.setSource(source);
						items[0] = subItem;
						status = SyncmlBodyGenerator.generateStatus(cmdId, msgRefId, i, serverCommand, sessionSource,
								sessionTarget, dataTagVal, items);
						commandList.add(status);
						cmdId++;
					}
				}
			} else {
				GlobalTool.printLog("serverCommandTimes less than zero");
			}
		} else {
			GlobalTool.printLog("serverCommands are null");
		}
		return commandList;
	}

	/**
	 * Returns null for a null or empty list. Otherwise it returns one slot per record with
	 * consecutive command ids, for example cmdId 6 with three records gives 6, 7 and 8.
	 */
	private AbstractCommand[] generateSyncContent(int cmdId, ArrayList<SmsRecord> listData) {
		AbstractCommand[] tempCommands = null;
		int count = 0;
		if (listData != null) {
			count = listData.size();
		}
		if (count > 0) {
			tempCommands = new AbstractCommand[count];
			SmsRecord tempRecord = null;
			int operationType = -1;
			// One array is reused and its first element is replaced for every record.
			Item[] items = new Item[1];
			String userName = SyncConfig.getUserName();
			Log.d("hyt.12.4", "-----44-----userId =" + userName);
			CmdID commandId = null;
			boolean isSupportLargeObject = false;
			boolean isNoResp = false;
			for (int i = 0; i < count; i++) {
				commandId = new CmdID(String.valueOf(cmdId));
				tempRecord = listData.get(i);
				operationType = tempRecord.id;

				// 0: 新增, 1: 更新, 2: 删除
				switch (operationType) {
				case 0:
					items[0] = SyncmlBodyGenerator.generateSubItem(isNoResp, tempRecord, userName);
					tempCommands[i] = new Add(commandId, isSupportLargeObject, null, null, items);
					break;
				case 1:
					items[0] = SyncmlBodyGenerator.generateSubItem(isNoResp, tempRecord, userName);
					tempCommands[i] = new Replace(commandId, isSupportLargeObject, null, null, items);
					break;
				case 2:
					// Delete items are always built with the no-response flag set, unlike Add and
					// Replace.
					items[0] = SyncmlBodyGenerator.generateSubItem(true, tempRecord, userName);
					tempCommands[i] = new Delete(commandId, isNoResp, isSupportLargeObject, false, null, null, items);
					break;
				// Unknown ids leave a null slot, but the command id still advances.
				default:
					break;
				}
				cmdId++;
			}
		} else {
			GlobalTool.printLog("no sync data can used to backup");
		}
		return tempCommands;
	}

	/**
	 * An empty session id is never treated as canceled.
	 */
	private boolean isCancelThisSync(String sessionId) {
		boolean result = false;
		if (!TextUtils.isEmpty(sessionId)) {
			String cancelSessionId = SyncEngineManager.getInstance().getCanceledSessionId();
			if (sessionId.equals(cancelSessionId)) {
				// A canceled session may still send its recovery reply. The flag is reset and the
				// canceled id is cleared, so later messages in this session are no longer blocked.
				if (!isReplyForServerRecovery) {
					GlobalTool.printLog("user cancel the session");
					result = true;
				} else {
					GlobalTool.printLog("get user cancel cancel the session");
					isReplyForServerRecovery = false;
					SyncEngineManager.getInstance().cancelCanceledSessionId();
				}
			}
		}
		return result;
	}

	@Override
	public AbstractCommand[] assembledSyncCommand(boolean isAlertCommand, int optionPreference, SyncExchangeData s,
			int syncType, String anchor, String maxMsgSize) {
		// Always exactly one command, and it always uses CmdID 1.
		AbstractCommand[] result = new AbstractCommand[1];
		if (isAlertCommand) {
			String[] sourceAndTarget = SyncDataChanger.createSyncTargetSourceBodyURI(syncType);
			String sourceURI = sourceAndTarget[0];
			String serverSourceURI = sourceAndTarget[1];
			// The body URIs and sync type are stored on the exchange so later steps, such as the
			// recovery Alert and getCommandList, read the same values.
			s.setSourceLocURI(sourceURI);
			s.setTargetLocURI(serverSourceURI);
			s.setSyncType(optionPreference);
			// An empty anchor falls back to the exchange's last anchor.
			if (TextUtils.isEmpty(anchor)) {
				anchor = s.getLast();
			}
			if (TextUtils.isEmpty(maxMsgSize)) {
			}
			result[0] = SyncmlBodyGenerator.generateAlert(1, optionPreference,
					sourceURI, serverSourceURI, anchor, maxMsgSize);
		} else {
			// Acknowledges the server's header with code 200. The target ref is the client's
			// header source and the source ref is the server's, which reverses the header's
			// direction.
			int syncHeaderMsgID = s.getMsgID() - 1; // 这里用来指向你正在回应的哪个消息的ID，也就是上一次请求消息id
			String serverSourceURI = s.getHeaderTargetLocURI();
			String clientTargetURI = s.getHeaderSourceLocURI();
			result[0] = new com.mivaro.thirdClass.core.Status(new CmdID("1"),
					String.valueOf(syncHeaderMsgID), "0", "SyncHdr",
					new TargetRef(clientTargetURI), new SourceRef(serverSourceURI), null, null,
					new Data(String.valueOf("200")), null);
		}
		return result;
	}

	@Override
	public byte[] assembledSyncML(boolean likeHeader, SyncExchangeData s, int operationType, boolean isLast,
			ArrayList<?> extras, int syncType, String anchor, String maxMsgSize) {
		byte[] content = null;
		// likeHeader selects both whether credentials are sent and whether the leading command is
		// an Alert or a header Status; operationType becomes the Alert code.
		SyncHdr syncHeader = assembledSyncHeader(s, likeHeader);
		if (syncHeader != null) {
			AbstractCommand[] commands = assembledSyncCommand(likeHeader, operationType, s, syncType, anchor,
					maxMsgSize);
			SyncBody body = assembledBody(commands, isLast, extras);
			if (body != null) {
				SyncML syncML;
				try {
					syncML = new SyncML(syncHeader, body);
					if (syncML != null) {
						// On any serialization exception the error is logged and null is returned
						// instead of throwing.
						content = JibxTool.convert(syncML, "utf-8");
						// Only the size of the serialized message is logged.
						GlobalTool.printLog("syncML content length == " + content.length);
					}
				} catch (RepresentationException e) {
					Log.e("ClientSyncRequestXml", "syncML conversion failed", e);
					GlobalTool.printLogE(" ExceptionFileName : "
							+ Thread.currentThread().getStackTrace()[2].getFileName());
					GlobalTool.printLogE(" ExceptionLineNum : "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber());
				} catch (Exception e) {
					Log.e("ClientSyncRequestXml", "syncML conversion failed", e);
					GlobalTool.printLogE(" ExceptionFileName : "
							+ Thread.currentThread().getStackTrace()[2].getFileName());
					GlobalTool.printLogE(" ExceptionLineNum : "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber());
				}
			} else {
				GlobalTool.printLog("syncBody is null");
			}
		} else {
			GlobalTool.printLog("syncHeader is null");
		}
		return content;
	}

	@Override
	public ArrayList<?> getCommandList(ArrayList<SmsRecord> listData, SyncExchangeData s, int syncType,
			int preSyncStatus, boolean hasRecoveryData, HashMap<String, String> recoveryDataMap,
			HashMap<String, String> replyCommandMap, boolean isCanceled) {
		// 本次同步的原数据源uri
		String clientTargetURI = s.getSourceLocURI();
		// 本次同步的服务目标数据源URI
		String serverSourceURI = s.getTargetLocURI();
		// 本次同步的原数据源URI简写名
		String sourceRef = SyncDataChanger.initialDataRefStr(clientTargetURI, preSyncStatus, true);
		// 本次同步的服务目标数据源URI简写名
		String targetRef = SyncDataChanger.initialDataRefStr(serverSourceURI, preSyncStatus, false);
		// Starts at 2 because CmdID 1 is taken by the leading command from assembledSyncCommand.
		int initialCmdId = 2;

		// Without recovery data, any stored record statuses are discarded before the replies are
		// built.
		if (!hasRecoveryData) {
			if (mSyncStatusList != null) {
				mSyncStatusList.clear();
				mSyncStatusList = null;
			}
		}
		@SuppressWarnings("unchecked")
		ArrayList<Object> cmdList = (ArrayList<Object>) generateServerCommandsReply(s, mSyncStatusList, initialCmdId,
				targetRef, sourceRef);

		if (mSyncStatusList != null) {
			mSyncStatusList.clear();
			mSyncStatusList = null;
		}

		// Example: three reply statuses use ids 2, 3 and 4, so the Sync gets 5 and its inner
		// commands start at 6.
		initialCmdId = initialCmdId + cmdList.size();
		// 同步操作分类
		boolean isBackupOrRestore = SyncDataChanger.distinguishBackCommand(syncType);
		if (!hasRecoveryData) {
			if (isBackupOrRestore)
			{
				// Inner commands are numbered starting one after the Sync's own id.
				AbstractCommand[] sourceCommands = generateSyncContent(initialCmdId + 1, listData);
				if (sourceCommands == null) {
					sourceCommands = new AbstractCommand[0];
				}
				// When canceled, the inner commands are built but the Sync is left out, so only
				// the replies are sent.
				if (!isCanceled) {
					Sync sync = SyncmlBodyGenerator.generateSync(targetRef, sourceRef, initialCmdId, sourceCommands);
					GlobalTool.printLog("new sync == " + sync);
					cmdList.add(sync);
				}
			} else {
				// Otherwise an Alert using syncType as its code asks for recovery.
				Alert reColorAlert = generateRecoveryAlert(initialCmdId, syncType, s);
				cmdList.add(reColorAlert);
			}
		} else {
			// 标记本次回复为接收服务器重同步
			isReplyForServerRecovery = true;
			GlobalTool.printLog("set user recovery map");
			String target = s.getTargetLocURI();
			String source = s.getSourceLocURI();
			com.mivaro.thirdClass.core.Map tempMap = SyncmlBodyGenerator.generateMap(mContext, recoveryDataMap,
					initialCmdId, target, source);
			// A null Map is left out of the list.
			if (tempMap != null) {
				cmdList.add(tempMap);
			}
		}
		return cmdList;
	}

	/**
	 * The list is kept by reference and used only by the next getCommandList call that has
	 * recovery data.
	 */
	public void setSyncStatusList(List<SmsRecord> smsList) {
		mSyncStatusList = smsList;
	}
}
