/*
 * Keeps a static list of SmsRecord records and drives contact recovery through the vcard manager,
 * whose progress the ContactMessageHandler relays to the service handler. On a 1001 message
 * recovery turns on; when DbChangeHandler later calls onDbChanged it turns off and
 * updateLuidsAfterRecover writes the new contact ids into the records. The work then ends by
 * sending 1001 with the recover count and applying add and delete calls.
 */
package com.mivaro.sync.cache;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.sync.contacts.ChangeContactsStorage;
import com.mivaro.sync.database.cache.DbChangeHandler;
import com.mivaro.sync.database.cache.OnDbChangeListener;
import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.service.ContactSyncService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Exist sync contacts storage manager
 *
 */
public class ContactStorage implements OnDbChangeListener {
	/**
	 * Shared by all instances; each constructor replaces it with a new empty list, so building
	 * another ContactStorage drops the records held before.
	 */
	public static List<SmsRecord> contacts;
	
	/**
	 * Set true by the message handler on 1001 and false in onDbChanged; the same value is always
	 * passed to stateManager.setEnabled.
	 */
	public static boolean recovering;
	
	private Context context;
	
	private com.mivaro.sync.vard.ChangeContactsStorage vcardManager;
	
	DbChangeHandler stateManager;

	ContactSyncService.ContactServiceHandler serviceHandler;
	
	private ContactMessageHandler vcardHandler;
	
	int recoverCount = 0;
	
	public ContactStorage(Context context, ContactSyncService.ContactServiceHandler handler) {
		this.context = context;
		
		contacts = new ArrayList<SmsRecord>();
		
		// Created before vcardManager because the handler is passed into its constructor.
		vcardHandler = new ContactMessageHandler(this);
		
		serviceHandler = handler;
		
		this.vcardManager = new com.mivaro.sync.vard.ChangeContactsStorage(context, vcardHandler);
		
		this.stateManager = DbChangeHandler.getInstance();
		// Only this constructor registers the listener, so onDbChanged is only called for
		// instances built here.
		this.stateManager.setListener(this);
	}
	
	/**
	 * Leaves context, serviceHandler, vcardManager and stateManager null, so recovery and update
	 * methods need an instance from the other constructor.
	 */
	public ContactStorage() {
		contacts = new ArrayList<SmsRecord>();
		
		vcardHandler = new ContactMessageHandler(this);
	}
	
	/**
	 * Restore existed contacts from sync device to target phone
	 * 
	 * @param context
	 * @param removeList
	 * @param curSyncDate
	 */
	public static void restoreContacts(Context context, String[] removeList, long curSyncDate) {
		com.mivaro.sync.vard.ChangeContactsStorage.addContacts(context, curSyncDate, removeList);
	}
	
	// rowSyncType 1 deletes, 2 adds
	private void applyLuidChanges(List<String> removeList, long curSyncDate, int rowSyncType) {
		// A null or empty list does nothing, and a rowSyncType other than 1 or 2 is ignored.
		if (null != removeList && 0 != removeList.size()) {
			String[] stockArr = new String[removeList.size()];
			removeList.toArray(stockArr);	

			if (1 == rowSyncType) {
				com.mivaro.sync.vard.ChangeContactsStorage.deleteContacts(context, curSyncDate, stockArr);
			} else if (2 == rowSyncType) { 
				com.mivaro.sync.vard.ChangeContactsStorage.addContacts(context, curSyncDate, stockArr);
			}
		}
	}
	
	/**
	 * Delete the given luids and clear the cached contacts
	 * 
	 * @param context
	 * @param removeList
	 * @param curSyncDate
	 */
	public static void removeContacts(Context context, String[] removeList, long curSyncDate) {
		com.mivaro.sync.vard.ChangeContactsStorage.deleteContacts(context, curSyncDate, removeList);			
		clearContacts();
	}
	
	/**
	 * For each row whose raw_id is a key of contactsView, writes the row's _id into the address of
	 * the record at the mapped index and collects it; e.g. map {"12"->3} and a row with raw_id 12
	 * and _id 40 set record 3's address to "40" and return ["40"]. On an exception the rows read
	 * so far are returned.
	 */
	private List<String> queryLuids(String selection, HashMap<String, Integer> contactsView) {
		
		Cursor cursor = null;
		List<String> tempList = new ArrayList<String>();
		try {
			cursor = ChangeContactsStorage.queryRawBySelection(context, selection);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						int tempRawId = cursor.getInt(cursor.getColumnIndex("raw_id"));
						int tempId = cursor.getInt(cursor.getColumnIndex("_id"));
						if (contactsView.containsKey(Integer.toString(tempRawId))) {
							// The index comes from the record's position in getContactsCopy, which
							// matches getContacts only while the list is not changed in between.
							SmsRecord model = getContacts().get(contactsView.get(Integer.toString(tempRawId)).intValue());//rawId as key, model index as value
							model.address = Integer.toString(tempId);
							tempList.add(model.address);						
						} 
					} while (cursor.moveToNext());
				} 
			}
		} catch (Exception e) {
			SyncLog.error("ContactStorage.java queryLuidByContactIdFromSYNC() exception!!");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return tempList;
	}

	@Override
	/**
	 * VCard sync callback
	 */
	public void onDbChanged() {
		SyncLog.info("onSuccessful() all recover or little recover");
		// Recovery state is cleared before the empty check, so an empty list still ends recovery
		// but sends no 1001 message.
		recovering = false;
		stateManager.setEnabled(recovering);
		if (getContacts() == null || 0 == getContacts().size())
			return;
		
		updateLuidsAfterRecover();
	}
	
	public void recoverAll(Context context) {
		// Empties the shared list before the sync starts; progress arrives through vcardHandler.
		clearContacts();
		vcardManager.syncAllContacts(context, vcardHandler);
	}
	
	public void recoverContact(Context context, long lastModifyTime) {
		clearContacts();
		vcardManager.syncDifferentialContacts(context, lastModifyTime, vcardHandler);
	}
	
	public void setContacts(List<SmsRecord> list) {
		if (contacts == null) {
			contacts = new ArrayList<SmsRecord>();
		} else {
			// This empties the old list object, which any caller still holding it from getContacts
			// will see; the given list itself, even null, then becomes the shared list.
			contacts.clear();
		}
		contacts = list;
	}
	
	public static List<SmsRecord> getContacts() {
		if (contacts == null) 
			contacts = new ArrayList<SmsRecord>();
		return contacts;
	}
	
	public static void clearContacts() {
		if (contacts != null)
			contacts.clear();
		else 
			contacts = new ArrayList<SmsRecord>();
	}
	
	public List<SmsRecord> getContactsCopy() {
		int size = getContacts().size();
		if (getContacts() == null && size == 0) {
			return null;
		}

		// A shallow copy: the same SmsRecord objects are shared, so address changes made through
		// either list show in both.
		List<SmsRecord> copy = new ArrayList<SmsRecord>(size+1);
		Iterator<SmsRecord> iter= getContacts().iterator();
		while (iter.hasNext()) {
			copy.add(iter.next());
		}
		
		return copy;
	}
	
	/**
	 * Query the new luids of the recovered contacts by their raw ids,
	 * report the end of the recover process and update the sync records
	 */
	public void updateLuidsAfterRecover() {
		String tempRawId = null;
		HashMap<String, Integer> contactsView = new HashMap<String, Integer>();
		HashMap<Integer, Integer> syncIdView = new HashMap<Integer, Integer>();
		List<String> tempList = new ArrayList<String>();
		List<String> needDeleteLists = new ArrayList<String>();
		
		int viewIndex = 0;
		StringBuffer selection = new StringBuffer();
		selection.append("raw_id");
		selection.append(" IN (");
		SyncLog.info("size  = "+getContacts().size());
		// Records with rawId null, "0" or "-1" are skipped but still advance viewIndex, so indices
		// stay equal to list positions. E.g. [rawId "-1"], [rawId "12", id 0] and [rawId "15", id
		// 2, address "7"] give contactsView {"12"->1}, selection "raw_id IN (12," and
		// needDeleteLists ["7"].
		for (SmsRecord model:getContactsCopy()) {
			if (model.rawId == null || 
					(model.rawId.equalsIgnoreCase("0") || model.rawId.equalsIgnoreCase("-1"))) {
				viewIndex++;
				continue;
			}
			if (0 == model.id || 1 == model.id) {
				contactsView.put(model.rawId, viewIndex);//raw_id as key
				selection.append(model.rawId + ",");
			} else {
				if(!TextUtils.isEmpty(model.address)){
					needDeleteLists.add(model.address);
				}
			}
			SyncLog.info("model.luid ="+model.address);
			SyncLog.info("model._Id ="+model.rawId);
			viewIndex++;
		}

		if (0 != contactsView.size()) {
			// Drops the trailing comma, giving e.g. "raw_id IN (12)".
			selection.setLength(selection.length() - 1);
			selection.append(")");
			SyncLog.info("recover update sync luids's size is not 0");
			SyncLog.info("selection = " + selection.toString());
			tempList.addAll(queryLuids(selection.toString(), contactsView));
			
			viewIndex = 0;
			// Records still without an address after the query are mapped from list position to
			// their raw id; Integer.valueOf throws on a raw id that is not a number.
			for (SmsRecord model:getContacts()) {//collect raw ids of contacts still without luid
				if (TextUtils.isEmpty(model.address)) {
					tempRawId = model.rawId;
					if (!TextUtils.isEmpty(tempRawId) && !"0".equals(tempRawId)) {
						syncIdView.put(viewIndex, Integer.valueOf(tempRawId));
					}
				}
				viewIndex++;
			}
									
			if (syncIdView != null && syncIdView.size() != 0) {
				com.mivaro.sync.vard.ChangeContactsStorage.assignContactIds(context, syncIdView);
				SyncLog.error("The empty luid's count is " + syncIdView.size());
			}
		} else {
			selection.append(")");
		}
		
		//inform UI syncing update all finished.
		Message msg = new Message();
		// Sent before the calls below, so the service handler gets the end message even if they
		// throw.
		msg.what = 1001;	
		msg.arg2 = recoverCount;
		serviceHandler.sendMessage(msg);
		try {
			// Addresses of records whose id was not 0 or 1 go to addContacts (type 2), and the ids
			// just queried go to deleteContacts (type 1); an exception in either skips the rest.
			applyLuidChanges(needDeleteLists, ContactSyncService.mLastModifyTime, 2);
			applyLuidChanges(tempList, ContactSyncService.mLastModifyTime, 1);
			com.mivaro.sync.vard.ChangeContactsStorage.clearContacts(context);
		} catch (Exception e) {
			SyncLog.error("getLuidAfterRecoverSuccessful() exception!!");
		}
	}
	
	public void startSync() {
		vcardManager.startFullRecover();
	}
	
	public void stopSync() {
		vcardManager.startDiffRecover();
	}
}
