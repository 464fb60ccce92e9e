package com.mivaro.sync.database.cache;

/**
 * DbChangeHandler calls this on its own thread after each message, while it is enabled.
 */
public interface OnDbChangeListener {
    /**
     * Invoked when the database has changed
     */
    public void onDbChanged();
}
