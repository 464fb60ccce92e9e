/*
 * Stores screen lock state in the private ScreenLockPreference preferences file, appending the
 * password argument to every key so values kept under different passwords stay apart. A single
 * instance is kept in a static field, with a shared preferences object and editor. Every setter
 * except putScreenLockPassword commits at once. The lock code is kept only as a SHA-256 digest.
 * Wrong entries are tracked as two counters plus the time of the last wrong entry, which
 * isFalseLockExpired compares with the clock.
 */
package com.mivaro.netdisk.core.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenLockPrefs {

	private Context context;

	public static SharedPreferences prefs;

	private static ScreenLockPrefs instance = null;

	private String lastFalseDate;

	private int inputLockFalseTimes;

	private int changeLockFalseTimes;

	public SharedPreferences.Editor editor;

	private ScreenLockPrefs(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("ScreenLockPreference",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
		// Both counters are read once, for the password in the application settings. The setters
		// write to preferences and do not update these fields.
		inputLockFalseTimes = getInputLockFalseTimes(
				SuningNetDiskApplication.getInstance().getSettings()
						.getPassword());
		changeLockFalseTimes = getChangeLockFalseTimes(
				SuningNetDiskApplication.getInstance().getSettings()
						.getPassword());
	}

	/**
	 * Only the first call's context is used; later calls return the same instance and ignore their
	 * argument.
	 */
	public static ScreenLockPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenLockPrefs(context);

		}
		return instance;
	}

	public String getString(String key) {
		// A missing key yields "nothing", not null. For example, getScreenLockPassword on an unset
		// key returns "nothing".
		return prefs.getString(key, "nothing");
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void setInputLockFalseTimes(int falseTimes, String password) {
		putInt("InputLock_falseTimes" + password, falseTimes);
	}

	public void clearLastFalseDate(String password) {
		putString("lastFalseDate" + password, "");
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Unlike the other setters, this one does not commit. The value is written only when a later
	 * put call commits the shared editor. The code is kept as its digest, never as typed.
	 */
	public void putScreenLockPassword(String password, String mainPassword) {
		editor.putString("screenLockPassword" + password, digest(password, mainPassword));
	}

	/** The SHA-256 of the key suffix and the lock code, as hex; the screens compare typed codes by it. */
	public static String digest(String password, String code) {
		try {
			// The hashed text is the key suffix, a colon and the code, encoded as UTF-8. For
			// suffix u1 and code 1234 that is u1:1234.
			return ToolUtils.bytesToHex(MessageDigest.getInstance("SHA-256").digest((password + ":" + code).getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void setLocked(boolean isLock, String password) {
		putBoolean("isLock" + password, isLock);
	}

	public void setChangeLockFalseTimes(int falseTimes, String password) {
		putInt("ChangeOrTurnoffLock_falseTimes" + password, falseTimes);
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 距上次输错的时间是否已超过60分钟
	 */
	public boolean isFalseLockExpired(String password) {
		boolean result = false;
		long dateInterval;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		lastFalseDate = getString("lastFalseDate" + password);
		// An empty string, as written by clearLastFalseDate, means no recorded failure and gives
		// false. A missing key returns "nothing", which fails to parse, and the empty catch also
		// leaves false.
		if (!lastFalseDate.equals("")) {
			try {
				// Formats and reparses the current time so both times have whole-second precision,
				// then divides the millisecond gap by 60000. A gap of 61 minutes gives true;
				// exactly 60 gives false.
				dateInterval = (sdf.parse(sdf.format(new Date(System
						.currentTimeMillis()))).getTime() - sdf.parse(
						lastFalseDate).getTime()) / (1000 * 60);
				LogUtil.logDebug("time1", ""
						+ sdf.parse(lastFalseDate).getTime());
				LogUtil.logDebug("time2",
						""
								+ sdf.parse(
										sdf.format(new Date(System
												.currentTimeMillis()))).getTime());
				LogUtil.logDebug("时间差", dateInterval + "");
				if (dateInterval > 60) {
					result = true;
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	public void recordFalseDate(String password) {
		// Uses the same yyyy-MM-dd HH:mm:ss pattern, in the default time zone, that
		// isFalseLockExpired parses.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		putString("lastFalseDate" + password,
				sdf.format(new Date(System.currentTimeMillis())));

	}

	public int getInputLockFalseTimes(String password) {
		return getInt("InputLock_falseTimes" + password);
	}

	public int getChangeLockFalseTimes(String password) {
		return getInt("ChangeOrTurnoffLock_falseTimes" + password);
	}

	public boolean isLocked(String password) {
		return prefs.getBoolean("isLock" + password, false);
	}

	public String getScreenLockPassword(String password) {
		return getString("screenLockPassword" + password);
	}

	public void resetLockState(String password) {
		setLocked(false, password);
		// This write is not committed here; the commit inside setInputLockFalseTimes on the next
		// line saves it along with the counter.
		putScreenLockPassword(password, "");
		setInputLockFalseTimes(0, password);
		setChangeLockFalseTimes(0, password);
		clearLastFalseDate(password);
	}

}
