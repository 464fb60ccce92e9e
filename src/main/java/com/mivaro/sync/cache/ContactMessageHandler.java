/*
 * Relays progress messages from the vcard work to the service handler of the owning
 * ContactStorage, and tracks recovery state. Codes 2001 and 4001 are passed on with arg1, and 2002
 * and 4002 are passed on bare. Code 1003 is passed on as 1001. Code 1001 is not forwarded; instead
 * it stores the recover count and turns recovery on.
 */
package com.mivaro.sync.cache;

import android.os.Handler;
import android.os.Message;

import com.mivaro.sync.model.SyncLog;

public class ContactMessageHandler extends Handler {
		
		final ContactStorage storage;

		public ContactMessageHandler(ContactStorage slavemInstance) {
			storage = slavemInstance;
		}

		// Forwards vcard progress messages to the service handler
		@Override
		public void dispatchMessage(Message msg) {
			// The default dispatch runs first, so any callback or handleMessage logic runs before
			// the forwarding below; each relayed message is a fresh Message because msg itself is
			// still owned by the looper.
			super.dispatchMessage(msg);
			Message ms = new Message();
			if (2001 == msg.what) {	
				ms.what = 2001;
				ms.arg1 = msg.arg1;
				storage.serviceHandler.sendMessage(ms);	
				SyncLog.info("ContactSotrage.java Handler END_MAKE_VCARD");	
			} else if (2002 == msg.what) {
				SyncLog.info("ContactSotrage.java Handler END_MAKE_VCARD");	
				ms.what = 2002;
				storage.serviceHandler.sendMessage(ms);	
			} else if (4002 == msg.what) {
				ms.what = 4002;
				storage.serviceHandler.sendMessage(ms);
			} else if (4001 == msg.what) {
				SyncLog.info("ContactSotrage.java Handler END_CHANGE_MAKE_VCARD");	
				ms.what = 4001;
				ms.arg1 = msg.arg1;
				storage.serviceHandler.sendMessage(ms);	
			} 
			
			if (1001 == msg.what) {
				// recovering is static in ContactStorage, so this sets the flag seen by every
				// instance; arg2 is kept and later sent back in the final 1001 message.
				storage.recoverCount = msg.arg2;
				storage.recovering = true;
				storage.stateManager.setEnabled(storage.recovering);
				SyncLog.info("vcard recover not all contacts match");
				SyncLog.info("vcard recover successful wait for onSuccessful()");
										
			} else if (1003 == msg.what) {
				ms.what = 1001;
				storage.serviceHandler.sendMessage(ms);
			} 
		}

	}
