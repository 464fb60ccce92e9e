/*
 * Keeps sync settings in static fields shared across the whole process. Some fields are public and
 * written directly, others are private behind static getters and setters. The shown code only
 * holds these values in memory, with their initial values until something overwrites them.
 */
package com.mivaro.sync.model;

import org.apache.http.client.CookieStore;

public class SyncConfig {
    /**
     * Public, so it can be changed directly or through setEnabled; isEnabled reads this same
     * field.
     */
    public static boolean enabled = false;
    public static boolean debug = false;
    public static String deviceId = null;
    /**
     * Starts true, unlike most other flags here.
     */
    public static boolean verbose = true;
    public static String token = null;
    /**
     * Sync server host, written to the "global" address preference by DataBackupActivity.
     */
    public static String serverHost = "cloud.netdisk.example";
    public static String sessionId = null;
    public static String appKey = null;
    private static boolean syncing = false;
    /**
     * Both timeout and retryCount start at 0 until their setters are called.
     */
    private static int timeout = 0;
    private static int maxRetries = 0;
    private static int retryCount = 0;
    private static int batchSize = 0;
    private static boolean autoSync = true;
    private static String userName = null;
    /**
     * Stays null until setCookieStore is called, so callers of getCookieStore must handle null.
     */
    private static CookieStore cookieStore = null;
    private static boolean wifiOnly = true;
    private static String baseUrl = "";

    public static String getUserName() {
        return userName;
    }

    public static void setTimeout(int timeout) {
        SyncConfig.timeout = timeout;
    }

    public static void setBaseUrl(String base_url) {
        SyncConfig.baseUrl = base_url;
    }

    public static void setCookieStore(CookieStore cookie_store) {
        SyncConfig.cookieStore = cookie_store;
    }

    public static void setAutoSync(boolean auto) {
        SyncConfig.autoSync = auto;
    }

    public static CookieStore getCookieStore() {
        return cookieStore;
    }

    public static void setRetryCount(int retry_count) {
        SyncConfig.retryCount = retry_count;
    }

    public static void setUserName(String user_name) {
        SyncConfig.userName = user_name;
    }

    public static void setVerbose(boolean v) {
        SyncConfig.verbose = v;
    }

    public static void setEnabled(boolean e) {
        SyncConfig.enabled = e;
    }

    public static boolean isEnabled() {
        return enabled;
    }


    public static int getTimeout() {
        return timeout;
    }

    public static void setSyncing(boolean s) {
        SyncConfig.syncing = s;
    }

    /**
     * setRetryCount accepts any value, so the clamp happens on read. After setRetryCount(-2), this
     * returns 0 and also stores 0 back.
     */
    public static int getRetryCount() {
        if (retryCount < 0) {
            retryCount = 0;
        }
        return retryCount;
    }
}
