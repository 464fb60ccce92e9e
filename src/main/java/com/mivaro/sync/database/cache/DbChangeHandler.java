/*
 * A single process-wide handler that forwards every message it dispatches to one
 * OnDbChangeListener, as a signal that the cache data changed. SmsHandler sends it an empty
 * message. Nothing reaches the listener until both setListener and setEnabled(true) have been
 * called.
 */
package com.mivaro.sync.database.cache;

import android.os.Handler;
import android.os.Message;

import com.mivaro.sync.model.SyncLog;

public class DbChangeHandler extends Handler {

    /**
     * Created during class initialization with the no-argument Handler constructor, so it is tied
     * to the looper of the thread that first initializes this class.
     */
    public static DbChangeHandler instance = new DbChangeHandler();

    private boolean enabled = false;

    private OnDbChangeListener listener;

    public static DbChangeHandler getInstance() {
        return instance;
    }

    public void setListener(OnDbChangeListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // The message's what value is ignored, and the listener runs only after normal dispatch
        // has finished.
        if (listener != null && enabled) {
            SyncLog.error("OnDBChangeSuccessfulListener running");
            listener.onDbChanged();
        }
    }

}
