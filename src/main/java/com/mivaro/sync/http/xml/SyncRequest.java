package com.mivaro.sync.http.xml;

import com.mivaro.sync.model.SmsRecord;
import com.mivaro.thirdClass.core.AbstractCommand;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Synchronize client request to express the server data interaction interface
 */
public interface SyncRequest {

	/**
	 * Assembles the sync commands.
	 */
	public AbstractCommand[] assembledSyncCommand(boolean isSlow, int Command, SyncExchangeData synmlChange,
			int commandTimes, String itemLocURI, String itemData);

	/**
	 * Assembly SYNCML xml
	 */
	public byte[] assembledSyncML(boolean isFirstSend, SyncExchangeData modelSyncExchangeData, int commandTimes,
			boolean isLast, ArrayList<?> commands, int currentCommandTimes, String sessionID, String serverURL);

	/**
	 * The command list
	 */
	public ArrayList<?> getCommandList(ArrayList<SmsRecord> addCommands, SyncExchangeData modelSyncExchangeData,
			int syncCommands, int commandTimes, boolean isSlow, HashMap<String, String> smsFeatureHashMap,
			HashMap<String, String> callLogFeatureHashMap, boolean sendAllItems);

}
