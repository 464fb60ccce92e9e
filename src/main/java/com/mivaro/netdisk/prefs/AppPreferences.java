package com.mivaro.netdisk.prefs;

import android.content.SharedPreferences;
import android.os.Environment;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.UserInfo;
import com.mivaro.netdisk.utils.tools.CryptoUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashSet;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.client.CookieStore;

/**
 * Wraps a SharedPreferences instance with typed getters and setters, alongside static endpoint
 * base URLs and a static cookie store shared across the process. Each setter writes through
 * edit().commit(), so it blocks until the write finishes and returns whether it succeeded.
 * Credentials pass through CryptoUtil with the instance key before storage, and the user info
 * object is stored as Base64 text of its Java serialization. Several settings are scoped per user
 * by prefixing the key with the user id from the application singleton, so those calls need that
 * user info to be loaded. Storage paths are derived from external storage state, and some of them
 * can be overridden by a stored value.
 */
public class AppPreferences {

    /** The Passport URL */
    public static String passportUrl = "https://passport.example/ids/";

    /** The VCS URL */
    public static String vcsUrl = "http://vcs.example/";

    /** The Cloud API URL */
    public static String cloudApiUrl = "http://cloud.example/cloud-api/";

    /** The Cloud API V2 URL */
    public static String cloudApiV2Url = "http://cloud.example/cloud-api/v2/";

    /**
     * Like the endpoint fields above, this is public, static and non-final, so any caller can
     * reassign it at runtime and every later reader sees the new base.
     */
    public static String cloudApiV2SecureUrl = "https://cloud.example/cloud-api/v2/";

    /** The account safety page URL */
    public static String accountSafeUrl =
        "https://member.example/emall/SNAccountSafeIndexView?storeId=10052&catalogId=10051";

    /** The cloud client scheme */
    public static String cloudScheme = "sncloud://cloud.example/";

    /** The store URL */
    public static String storeUrl = "https://b2csit.example/webapp/wcs/stores";

    /**
     * Because it is static, one cookie store is shared by every AppPreferences instance. It stays
     * null until setCookieStore assigns it.
     */
    private static CookieStore cookieStore = null;

    /**
     * Set Cookie Store
     * 
     * @param cookieStore
     *            CookieStore
     */
    public static void setCookieStore(CookieStore cookieStore) {
        AppPreferences.cookieStore = cookieStore;
    }

    /**
     * Get the Cookie Store
     * 
     * @return The Cookie Store
     */
    public static CookieStore getCookieStore() {
        return cookieStore;
    }

    private static String cachedToken = null;

    private static String cachedDir = null;

    /**
     * Backing store for every instance-level read and write below; the caller supplies it and it
     * is never replaced.
     */
    private SharedPreferences prefs;

    private static HashSet<String> selectedPaths = new HashSet<String>();

    public AppPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean setVersion(String version) {
        // commit() writes synchronously, and the returned flag reports whether the write
        // succeeded, not whether the value changed.
        return prefs.edit().putString("version", version).commit();
    }

    public String getVersion() {
        return prefs.getString("version", null);
    }

    /**
     * The same key is passed to CryptoUtil for encrypting and decrypting credentials, so the
     * getters can only recover values written with this key.
     */
    private String cryptoKey = "CRYPTO_KEY_PLACEHOLDER";

    public boolean setUsername(String username) {
        String encodedUsername = null;
        try {
            // If encryption throws, encodedUsername stays null, and putString with a null value
            // removes the username entry in SharedPreferences.
            encodedUsername = CryptoUtil.encrypt(cryptoKey, username);
        } catch (Exception e) {
            // do nothing
        }
        return prefs.edit().putString("username", encodedUsername).commit();
    }

    public String getUsername() {
        String encryptUsername = prefs.getString("username", null);
        String username = null;
        // Returns null both when nothing is stored and when decryption throws, so callers cannot
        // tell the two cases apart.
        if (null != encryptUsername) {
            LogUtil.logDebug(encryptUsername.toString());
            try {
                username = CryptoUtil.decrypt(cryptoKey, encryptUsername);
            } catch (Exception e) {
                // do nothing
            }
        }
        return username;
    }

    public boolean setPassword(String password) {
        String encodedPassword = null;
        try {
            // Same failure rule as setUsername: an encryption error leaves null to be written,
            // which removes any saved password.
            encodedPassword = CryptoUtil.encrypt(cryptoKey, password);
        } catch (Exception e) {
            // do nothing
        }
        return prefs.edit().putString("password", encodedPassword).commit();
    }

    public String getPassword() {
        // Reads the encrypted password entry; null comes back when it is absent or cannot be
        // decrypted.
        String encryptUsername = prefs.getString("password", null);
        String password = null;
        if (null != encryptUsername) {
            try {
                password = CryptoUtil.decrypt(cryptoKey, encryptUsername);
            } catch (Exception e) {
                // do nothing
            }
        }
        return password;
    }

    public void saveUserInfo(UserInfo info) {

        // Uses Java serialization of the whole UserInfo object graph, so everything it references
        // must be Serializable. Otherwise writeObject throws an IOException, which is only logged,
        // and nothing is stored.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(info);
            // Base64 turns the binary stream into text so that it fits a string preference.
            String temp =
                new String(Base64.encodeBase64(bo.toByteArray()));
            prefs.edit().putString("userInfo", temp).commit();
            LogUtil.logDebug("saveUserInfo", "Save UserInfo Success");
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.logDebug("saveUserInfo", "Save UserInfo error");
        }
    }

    public UserInfo getUserInfo() {
        // Reverses saveUserInfo: Base64-decode, then deserialize. Any caught stream, class-lookup
        // or I/O failure, including stored bytes that no longer match the UserInfo class, is
        // logged and leaves the result null, so callers must handle a null UserInfo.
        String tmp = prefs.getString("userInfo", "");
        byte[] decode =
            Base64.decodeBase64(tmp.getBytes());
        ByteArrayInputStream bi = new ByteArrayInputStream(decode);
        UserInfo userInfo = null;
        try {
            ObjectInputStream oi = new ObjectInputStream(bi);
            try {
                userInfo = (UserInfo) oi.readObject();
                LogUtil.logDebug("getUserInfo", "Get UserInfo Success");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                LogUtil.logDebug("getUserInfo", "ClassNotFoundException");
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
            LogUtil.logDebug("getUserInfo", "StreamCorruptedException");
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.logDebug("getUserInfo", "IOException");
        }
        return userInfo;
    }

    public boolean setIgnoreSyncPhotoAd(boolean ingore) {
    	// The key is the user id followed by a fixed suffix; for example, user id 1001 gives
    	// 1001ignoresyncphotoad, so each account keeps its own flag. The application's current
    	// UserInfo must be non-null here.
    	String UserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
    	String key = UserId + "ignoresyncphotoad";
        return prefs.edit().putBoolean(key, ingore).commit();
    }

    public boolean isIgnoreSyncPhotoAd() {
    	String UserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
    	String key = UserId + "ignoresyncphotoad";
        // Returns false for a user who has never set the flag.
        return prefs.getBoolean(key, false);
    }

    /**
     * set if user is auto login
     * @param auto
     * @return
     */
    public boolean setAutoLogon(boolean auto) {
        return prefs.edit().putBoolean("isautologon", auto).commit();
    }
    
    public boolean setFirst(boolean first) {
        return prefs.edit().putBoolean("isfirst", first).commit();
    }

    public boolean isFirst() {
        // Defaults to true, so a fresh install reports a first run until setFirst(false) is
        // written.
        return prefs.getBoolean("isfirst", true);
    }

    public boolean setWifi(boolean wifi) {
        return prefs.edit().putBoolean("iswifi", wifi).commit();
    }

    public boolean isWifi() {
        return prefs.getBoolean("iswifi", false);
    }

    public boolean setTogetherDeleteLocalFile(boolean deletelocalfile) {
    	// Scoped per user like the sync-photo flag. Reading it back with a different user loaded
    	// consults a different key and returns false.
    	String UserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
    	String key = UserId + "istogetherdeletelocalfile";
        return prefs.edit().putBoolean(key, deletelocalfile).commit();
    }

    public boolean isTogetherDeleteLocalFile() {
    	String UserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
    	String key = UserId + "istogetherdeletelocalfile";
        return prefs.getBoolean(key, false);
    }

    public boolean set3gUpDown(boolean is3gUpDown) {
        return prefs.edit().putBoolean("is3gupdown", is3gUpDown).commit();
    }

    public boolean is3gUpDown() {
        return prefs.getBoolean("is3gupdown", false);
    }

    /** 已开始下载新版本 */
    public boolean setUpdateStarted(boolean started) {
        return prefs.edit().putBoolean("updatestarted", started).commit();
    }

    /** 升级后需重新登录 */
    public boolean setForceLogout(boolean forceLogout) {
        return prefs.edit().putBoolean("forcelogout", forceLogout).commit();
    }

    public boolean setWifiTip(boolean wifitip) {
        return prefs.edit().putBoolean("iswifitip", wifitip).commit();
    }

    /** 用户已确认过2G/3G流量提示 */
    public boolean isWifiTip() {
        return prefs.getBoolean("iswifitip", false);
    }
    
    public boolean setSafeBoxTip(boolean safeboxtip) {
        return prefs.edit().putBoolean("safeboxtip", safeboxtip).commit();
    }

    public boolean isSafeBoxTip() {
        // Defaults to true, so the tip counts as pending until false is stored.
        return prefs.getBoolean("safeboxtip", true);
    }

    /** 新消息通知，默认打开 */
    public boolean isMsgNotifyEnabled() {
        // Defaults to true, so notification stays on until false is written under msgnotify.
        return prefs.getBoolean("msgnotify", true);
    }

    public String getLocalPath() {
    	// The default folder name is the decrypted username from getUsername, not the stored user
    	// id. For example, a username u1 yields a path ending in the separator followed by u1.
    	String userId = getUsername();
        String defaultValue = null;
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            String x = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            defaultValue = x + File.separator + "SNCloud" + File.separator
                    + userId;
        }

        // A stored localpath always wins. The computed default applies only when no path is
        // stored, and it is null if external storage is not mounted.
        return prefs.getString("localpath", defaultValue);
    }

    /**
     * 快传收件箱
     * @return
     */
    public String getFastTransferBoxPath() {
        // Not read from preferences: the path is recomputed on each call, ends with a separator,
        // and is null whenever external storage is unmounted.
        String defaultValue = null;
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            String x = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            defaultValue = x + File.separator + "SNCloud" + File.separator
                    + "快传收件箱" + File.separator;
        }
        return defaultValue;
    }

    /**
     * 快传对方头像目录；存储卡未挂载时用应用自己的目录
     */
    public String getHeadPhotoDir() {
        // Unlike the paths around it, this never returns null: without mounted external storage it
        // falls back to the app's internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SNCloud"
                    + File.separator + "headphoto";
        }
        return SuningNetDiskApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
                + File.separator + "headphoto";
    }
    
    public String getCachePath() {
        String defaultValue = null;
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            String x = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            defaultValue = x + File.separator + "SNCloud" + File.separator
                    + "cache";
        }
        // A stored cache entry overrides this default, in the same way localpath does.
        return prefs.getString("cache", defaultValue);
    }
    
    public String getLogPath() {
        // Never null and never read from preferences. It uses external storage when mounted and
        // otherwise the app's internal cache directory; both branches end in the same log file
        // name.
        String defaultValue = null;
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            String x = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            defaultValue = x + File.separator + "SNCloud" + File.separator
                    + "SNCloud_Log.txt";
        } else {
            String x = SuningNetDiskApplication.getInstance().getApplicationContext()
                    .getCacheDir().getAbsolutePath();
            defaultValue = x + File.separator + "SNCloud_Log.txt";
        }
        return defaultValue;
    }

    public boolean setLocalPath(String localPath) {
        // The stored value then overrides the default that getLocalPath computes.
        return prefs.edit().putString("localpath", localPath).commit();
    }

    public boolean setUserId(String userId) {
        return prefs.edit().putString("userid", userId).commit();
    }

    public String getUserId() {
        // Returns an empty string rather than null when no id has been saved.
        return prefs.getString("userid", "");
    }

    public boolean setCount(int count) {
        return prefs.edit().putInt("count", count).commit();
    }

    public int getCount() {
        return prefs.getInt("count", 0);
    }
    
    public boolean setAviaryDownloadId(long count) {
        return prefs.edit().putLong("aviarydownloadid", count).commit();
    }

    public long getAviaryDownloadId() {
        // Returns -1 when no download id has been stored, as does getMediaDownloadId.
        return prefs.getLong("aviarydownloadid", -1);
    }

    public boolean setMediaDownloadId(long count) {
        return prefs.edit().putLong("mediadownloadid", count).commit();
    }

    public long getMediaDownloadId() {
        return prefs.getLong("mediadownloadid", -1);
    }

    /** 记录上下传显示数量 */
	public boolean setUpDownFragment(int count) {
		// Per-user key, as in setIgnoreSyncPhotoAd; getUpDownFragment returns 0 for a user with
		// nothing stored.
		String UserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
		String key = UserId + "updownfragment";
		return prefs.edit().putInt(key, count).commit();
	}

	public int getUpDownFragment() {
		String UserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
		String key = UserId + "updownfragment";
		return prefs.getInt(key, 0);
	}
	
    /** 记录banner去掉标记位 */
	public boolean setCancelBannerCount(int count) {
		// Per-user counter, stored under the user id plus a suffix; getCancelBannerCount returns 0
		// until this setter writes a value.
		String UserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
		String key = UserId + "cancelbannercountinfo";
		return prefs.edit().putInt(key, count).commit();
	}

	public int getCancelBannerCount() {
		String UserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
		String key = UserId + "cancelbannercountinfo";
		return prefs.getInt(key, 0);
	}

	public void setHaveClickedScreenLock(boolean haveClicked) {
		String UserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
		String key = UserId + "haveclickedscreenlock";
		// Unlike the other setters, this discards the commit result and returns void; the new
		// value is also logged.
		prefs.edit().putBoolean(key, haveClicked).commit();
		LogUtil.logDebug("setHaveClickedScreenLock", "" + haveClicked);
	}

	public boolean isHaveClickedScreenLock() {
		String UserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
		String key = UserId + "haveclickedscreenlock";
		return prefs.getBoolean(key, false);
	}
	
	public boolean setUserFileSortType(int type) {
		// Stored per user as an int under the user id plus a fixed suffix.
		String UserId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
		String key = UserId + "userfilesorttype";
		return prefs.edit().putInt(key, type).commit();
	}
	
}
