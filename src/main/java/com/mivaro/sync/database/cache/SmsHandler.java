/*
 * Debounces SMS change notifications posted by SmsObserver. A message is acted on only if its what
 * still equals the observer's shared count. The count is then reset and SmsSyncManager.onDbChange
 * runs with the current time. When SyncConfig is enabled, DbChangeHandler is also sent an empty
 * message to notify its listener.
 */
package com.mivaro.sync.database.cache;

import android.os.Handler;

import com.mivaro.sync.contacts.SmsSyncManager;
import com.mivaro.sync.model.SyncConfig;
import com.mivaro.sync.model.SyncLog;

class SmsHandler extends Handler {

    final SmsObserver observer;

    SmsHandler(SmsObserver observer) {
        this.observer = observer;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        // only the last change within the delay window is handled
        if (msg.what == observer.count) {
            observer.count = 0;
            long currentTime = System.currentTimeMillis();
            SmsSyncManager.onDbChange(observer.context, currentTime);
            if (SyncConfig.isEnabled()) {
                observer.dbChangeHandler = DbChangeHandler.getInstance();
                observer.dbChangeHandler.sendEmptyMessage(0);
            }
            // Logs the milliseconds spent in onDbChange and in the notification step.
            SyncLog.info("handleMessage() currentTime = "
                    + (System.currentTimeMillis() - currentTime));
        }
    }
}
