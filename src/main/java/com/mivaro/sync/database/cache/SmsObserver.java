/*
 * Counts SMS change callbacks and posts each new count to an SmsHandler after three seconds, so
 * only the message from the last change in a burst matches and is handled. Unlike the contacts
 * observer, it posts even while a vCard recovery is running.
 */
package com.mivaro.sync.database.cache;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

import com.mivaro.sync.model.SyncLog;

/**
 * sms content observer
 */
public class SmsObserver extends ContentObserver {

    Context context;

    int count = 0;

    public DbChangeHandler dbChangeHandler;

    /**
     * SmsHandler uses the no-argument Handler constructor, so this handler runs on the looper of
     * the thread that builds the observer. That looper is separate from the handler given to
     * ContentObserver for delivering onChange.
     */
    Handler delayHandler = new SmsHandler(SmsObserver.this);

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        count++;
        SyncLog.info("Sms onChange() state = " + count);
        Message message = new Message();
        message.what = count;
        delayHandler.sendMessageDelayed(message, 3000);
    }

}
