/*
 * Debounces contacts change notifications. ContactsObserver raises its shared count and posts a
 * delayed message carrying that count. This handler acts only when the message still matches the
 * count; it then resets the count and calls ChangeContactsStorage.onDbChange with the current
 * time.
 */
package com.mivaro.sync.database.cache;

import android.os.Handler;

import com.mivaro.sync.contacts.ChangeContactsStorage;
import com.mivaro.sync.model.SyncLog;

class ContactsHandler extends Handler {

    final ContactsObserver observer;

    ContactsHandler(ContactsObserver observer) {
        this.observer = observer;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        // only the last change within the delay window is handled
        if (msg.what == observer.count) {
            observer.count = 0;
            final long currentTime = System.currentTimeMillis();
            ChangeContactsStorage.onDbChange(observer.context, currentTime);
            SyncLog.info("OperationContact.onContactsDBChange() changeHandler.sendEmptyMessage()");
            // Logs the milliseconds spent in onDbChange.
            SyncLog.info("handleMessage() currentTime = "
                    + (System.currentTimeMillis() - currentTime));
        }
    }
}
