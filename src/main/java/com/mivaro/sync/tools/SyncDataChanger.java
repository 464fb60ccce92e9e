package com.mivaro.sync.tools;

import android.text.TextUtils;

public class SyncDataChanger {

	/**
	 * convert different SyncType of int to common standard
	 */
	public static String convertSyncSubKind(int syncType) {
		String result;
		switch (syncType) {
			case 0:
				result = "Add";
				break;
			case 1:
				result = "Replace";
				break;
			case 2:
				result = "Delete";
				break;
			// Any code other than 1 or 2 is treated as an add.
			default:
				result = "Add";
				break;
		}
		return result;
	}

	/**
	 * returns the target and source URI names for the given data type
	 */
	public static String[] createSyncTargetSourceBodyURI(int type) {
		// Index 0 is the target name and index 1 the source name. These match the target/source
		// choice in initialDataRefStr and must be kept in step with it.
		String[] urirStrings = new String[2];
		switch (type) {
		case 101:
			urirStrings[0] = "addressbook";
			urirStrings[1] = "card";
			break;
		case 102:
			urirStrings[0] = "cMessage";
			urirStrings[1] = "sMessage";
			break;
		case 103:
			urirStrings[0] = "cCallLog";
			urirStrings[1] = "sCallLog";
			break;
		case 104:
			urirStrings[0] = "cPicture";
			urirStrings[1] = "sPicture";
			break;
		// Unknown types fall back to the contacts pair, the same as 101.
		default:
			urirStrings[0] = "addressbook";
			urirStrings[1] = "card";
			break;
		}
		return urirStrings;
	}
	
	/**
	 * @param commandType current type of command
	 * @return need to send back or not
	 */
	public static boolean distinguishBackCommand(int commandType) {
		// Only 204 and 205 suppress the reply; every other type, including unknown ones, is sent
		// back.
		boolean isBackResult = true;
		switch (commandType) {
		case 204:
		case 205:
			isBackResult = false;
			break;
		default:
			break;
		}
		return isBackResult;
	}
	
	/**
	 * convert different SyncStatus to common standard
	 */
	public static String convertSyncStatus(String syncStatus) {
		// Exact, case-sensitive match. Null or any other text maps to "100".
		return ("Success".equals(syncStatus)) ? "200" : "100";
	}
	
	public static int getCommandTypeByString(String commdType) {
		int type = -1;
		if ("Status".equals(commdType)) {
			type = 56;
		} else if ("Alert".equals(commdType)) {
			type = 57;
		} else if ("Sync".equals(commdType)) {
			type = 64;
		}
		// -1 means an unrecognised or null name.
		return type;
	}
	
	/**
	 * fills an empty ref string with the default name for the sync type
	 * @param str origin ref string
	 * @param type syncType
	 * @param isTarget target ref?
	 */
	public static String initialDataRefStr(String str, int type, boolean isTarget) {
		// Null and "" are both replaced. Any non-empty string is returned unchanged, whatever the
		// type.
		if (TextUtils.isEmpty(str)) {
			switch (type) {
			case 101:
				str = isTarget ? "addressbook" : "card";
				break;
			case 103:
				str = isTarget ? "cCallLog" : "sCallLog";
				break;
			case 102:
				str = isTarget ? "cMessage" : "sMessage";
				break;
			case 104:
				str = isTarget ? "cPicture" : "sPicture";
				break;
			default:
				str = isTarget ? "addressbook" : "card";
				break;
		   }
			
		} else {
			GlobalTool.printLog("test targetRefStr or sourceRefStr is not null");
		}
		return str;
	}
}
