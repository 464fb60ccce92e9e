/*
 * Counts contacts change callbacks and, unless a vCard recovery is running, posts a
 * ContactsHandler message tagged with the count three seconds later. Only the newest message
 * matches, so three quick changes post 1, 2 and 3, and only 3 triggers onDbChange.
 */
package com.mivaro.sync.database.cache;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.vard.VCardRecover;

public class ContactsObserver extends ContentObserver {

    int count = 0;

    Context context;

    Handler handler = new ContactsHandler(this);

    public ContactsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        count++;
        SyncLog.info("Contacts onChange() state = " + count);
        // Changes during recovery still raise count, so a message queued before them no longer
        // matches.
        if (!VCardRecover.running) {
            Message m = new Message();
            m.what = count;
            handler.sendMessageDelayed(m, 3000);
        }
    }
}
