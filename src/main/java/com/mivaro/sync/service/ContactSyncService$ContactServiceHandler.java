package com.mivaro.sync.service;

import android.os.Handler;
import android.os.Message;

import com.mivaro.sync.cache.ContactStorage;
import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SyncLog;

import java.util.ArrayList;

/**
 * Routes ContactStorage callbacks by the current command. Push (2000 with 2001, 2002 with 4001)
 * takes arg1 as the visible count and sends the loaded contacts. Pull (2001/2003 with 1001) takes
 * arg2 and replies to the server.
 */
public class ContactSyncService$ContactServiceHandler extends Handler {
		final ContactSyncService service;

		public ContactSyncService$ContactServiceHandler(
				ContactSyncService servcie1) {

			super();
			service = servcie1;
		}

		@Override
		public void dispatchMessage(Message msg) {

			// Runs normal dispatch first. Every message, whatever its what, then reports progress
			// "2".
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
					if ((service.syncEngine.getDatasList() != null)
							&& (ContactStorage.contacts != null)) {
						int size1 = service.syncEngine.getDatasList().size();
						int size2 = ContactStorage.contacts.size();
						for (int i = 0; i < size1; i++) {
							((SmsRecord) service.syncEngine.getDatasList().get(i)).type = 100;
							for (int j = 0; j < size2; j++) {
								if (((SmsRecord) service.syncEngine.getDatasList().get(i)).readableDate == ContactStorage.contacts
										.get(j).readableDate) {
									((SmsRecord) service.syncEngine.getDatasList().get(i)).type = 200;
								}

							}
						}
					}
					if (service.syncEngine.getDatasList() != null)
						service.syncEngine.getDatasList().size();

					service.getReplyRecoveryDataSuccessful(service.syncEngine
							.getDatasList());

				} else if (1003 == msg.what) {

				}
			}

		}
	}
