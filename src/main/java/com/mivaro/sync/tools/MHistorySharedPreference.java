package com.mivaro.sync.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.sync.model.SyncConfig;

/**
 * History records of the current user, kept in SharedPreferences
 */
public class MHistorySharedPreference {
	private static final String mIndexStr = "index";
	static String userId;


	/** clear the current user's saved history preferences */
	public static void clearStringSharedPreferences(Context context) {
		userId = SyncConfig.getUserName();
		SharedPreferences pref = context.getSharedPreferences(userId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Save a value under the next index and advance the index
	 * 
	 * @param context
	 * @param userId
	 *            name of the preferences file and prefix of the key
	 * @param value
	 */
	public static void commitStringSharedPreferences(Context context,
			String userId, String value) {
		SharedPreferences pref = context.getSharedPreferences(userId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(userId + "_" + pref.getString(mIndexStr, "1"), value);
		editor.putString(mIndexStr,
				(Integer.valueOf(pref.getString(mIndexStr, "1")) + 1) + "");
		if (mIndexStr.equals(pref.getString(mIndexStr, "1"))) {
			editor.putString(mIndexStr, "1");
		}

		editor.commit();
	}

	public static void commitUserHistory() {
	}

	/**
	 * Get the value saved under the key
	 */
	public static String getPreferencesStringValue(Context context, String key) {
		String userName = null;
		userId = SyncConfig.getUserName();
		
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences pref = context.getSharedPreferences(userId, Context.MODE_PRIVATE);

			try {
				userName = pref.getString(key, "1");
			} catch (ClassCastException e) {
				GlobalTool.printLog(" ExceptionFileName : "
						+ Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog(" ExceptionLineNum : "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}

		return userName;
	}

	/** Get the value saved under the user-prefixed key */
	public static String getStringValue(Context context, String timeTag) {
		String date = null;

		userId = SyncConfig.getUserName();
		
		if (!TextUtils.isEmpty(timeTag)) {
			SharedPreferences pref = context.getSharedPreferences(userId,
					Context.MODE_PRIVATE);

			try {
				date = pref.getString(userId + "_" + timeTag, "-1");
			} catch (ClassCastException e) {
				GlobalTool.printLog(" ExceptionFileName : "
						+ Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog(" ExceptionLineNum : "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}

		return date;
	}

	public static void setRecordHistory(Context context, String str) {
		userId = SyncConfig.getUserName();
		
		String currentTime = System.currentTimeMillis() + "*" + str;
		if (userId != null) {
			commitStringSharedPreferences(context, userId, currentTime);
		}
	}
}
