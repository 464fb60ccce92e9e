/*
 * Holds the state of one sync exchange that request building and response parsing share: header
 * identifiers, credentials, the message ID, anchors and what was parsed from the server's reply.
 * ClientSyncResponceXml reads the session ID, message ID and header target URI. It writes the last
 * anchor, the command names, the command count, the status map and the parsed SmsRecord list.
 * Fields are plain values set and read through accessors, and only the message ID accessors
 * synchronize on the instance.
 */
package com.mivaro.sync.http.xml;

import com.mivaro.sync.model.SmsRecord;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.CookieStore;

/**
 * Data exchange model
 */
public class SyncExchangeData {
	
	/********************** header info ************************/
	
	// session ID
	private String sessionID;
	
	// client requests the server address
	private String headerTargetLocURI; 
	
	// client address
	private String headerSourceLocURI;

	private String targetLocURI;
	private String sourceLocURI;
	
	// CRED
	private String credType;
	private String credFormat;
	private String credData;
	
	// message ID
	private int msgID;
	
	/********************** sync type ************************/
	private int syncType;
	
	/********************** sync body ************************/

	// names of commands in the server response
	private ArrayList<String> serverCommands; 

	/************* alert body ************/
	// lastAnchor and nextAnchor
	private String last;
	private String next;
	
	/************* Status ************/
	private HashMap<String, String[]> mServerReplySyncSourceURIMap; 

	/************* items parsed from the server's sync command ************/
	private ArrayList<SmsRecord> vcardDataList;
	
	/**
	 * Number of commands in the last parsed body minus one, as set by the response parser.
	 */
	private int commandTimes;
	// data exchange model cookie storage
	private CookieStore mCookieStore;

	private String mRequestServerURL;

	/**
	 * clear the server command list
	 */
	public void clearServerCommandsList() {
		// Empties the list before dropping it. This list is the same object the response parser
		// keeps as its command name list, so that list is emptied too.
		if (this.serverCommands != null) {
			this.serverCommands.clear();
			this.serverCommands = null;
		}
	}

	/**
	 * clear server command package loading Map
	 */
	public void clearServerReplySyncSourceURIMap() {
		// Empties the map before dropping it, so any caller still holding it from a getter sees it
		// empty.
		if (this.mServerReplySyncSourceURIMap != null) {
			this.mServerReplySyncSourceURIMap.clear();
			this.mServerReplySyncSourceURIMap = null;
		}
	}

	/**
	 * Clear the command list
	 */
	public void clearVcardDataList() {
		// Uses the same empty-then-null order, which also empties a list that a caller got earlier
		// from getVcardDataList.
		if (this.vcardDataList != null) {
			this.vcardDataList.clear();
			this.vcardDataList = null;
		}
	}


	public String getHeaderSourceLocURI() {
		return headerSourceLocURI;
	}

	public void setHeaderSourceLocURI(String headerSourceLocURI) {
		this.headerSourceLocURI = headerSourceLocURI;
	}

	public String getCredType() {
		return credType;
	}

	public void setCredType(String credType) {
		this.credType = credType;
	}

	public String getCredFormat() {
		return credFormat;
	}

	public void setCredFormat(String credFormat) {
		this.credFormat = credFormat;
	}

	public String getCredData() {
		return credData;
	}

	public void setCredData(String credData) {
		this.credData = credData;
	}

	public int getCommandTimes() {
		return commandTimes;
	}

	public void setCommandTimes(int commandTimes) {
		this.commandTimes = commandTimes;
	}

	public String getHeaderTargetLocURI() {
		return headerTargetLocURI;
	}

	public void setHeaderTargetLocURI(String headerTargetLocURI) {
		this.headerTargetLocURI = headerTargetLocURI;
	}

	public ArrayList<String> getServerCommands() {
		return serverCommands;
	}

	public void setServerCommands(ArrayList<String> serverCommands) {
		this.serverCommands = serverCommands;
	}

	/**
	 * Only these two accessors are synchronized, so message ID reads and writes made on different
	 * threads see each other.
	 */
	public synchronized int getMsgID() {
		return msgID;
	}

	public synchronized void setMsgID(int msgID) {
		this.msgID = msgID;
	}

	public int getSyncType() {
		return syncType;
	}

	public void setSyncType(int syncType) {
		this.syncType = syncType;
	}

	public ArrayList<SmsRecord> getVcardDataList() {
		return vcardDataList;
	}

	public void setVcardDataList(ArrayList<SmsRecord> vcardDataList) {
		this.vcardDataList = vcardDataList;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setServerReplySyncSourceURIMap(HashMap<String, String[]> serverReplySyncSourceURIMap) {
		this.mServerReplySyncSourceURIMap = serverReplySyncSourceURIMap;
	}
	
	public String getTargetLocURI() {
		return targetLocURI;
	}

	public void setTargetLocURI(String targetLocURI) {
		this.targetLocURI = targetLocURI;
	}

	public String getSourceLocURI() {
		return sourceLocURI;
	}

	public void setSourceLocURI(String sourceLocURI) {
		this.sourceLocURI = sourceLocURI;
	}

	public CookieStore getCookieStore() {
		return mCookieStore;
	}

	public void setCookieStore(CookieStore cookieStore) {
		this.mCookieStore = cookieStore;
	}
	/**
	 * This getter and getmServerReplySyncSourceURIMap return the same field, and both setters
	 * write it. A null value means no body has published a status map, or the map was cleared.
	 */
	public HashMap<String, String[]> getServerReplySyncSourceURIMap() {
		return mServerReplySyncSourceURIMap;
	}

	public String getRequestServerURL() {
		return mRequestServerURL;
	}

	public void setRequestServerURL(String requestServerURL) {
		this.mRequestServerURL = requestServerURL;
	}



	public HashMap<String, String[]> getmServerReplySyncSourceURIMap() {
		return mServerReplySyncSourceURIMap;
	}

	public void setmServerReplySyncSourceURIMap(HashMap<String, String[]> mServerReplySyncSourceURIMap) {
		this.mServerReplySyncSourceURIMap = mServerReplySyncSourceURIMap;
	}

	/**
	 * Both URL accessor pairs read and write the same mRequestServerURL field.
	 */
	public String getmRequestServerURL() {
		return mRequestServerURL;
	}

	public void setmRequestServerURL(String mRequestServerURL) {
		this.mRequestServerURL = mRequestServerURL;
	}

}
