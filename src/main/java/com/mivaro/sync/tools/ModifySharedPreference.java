/*
 * Wraps SharedPreferences files opened in private mode with typed put, get and reset helpers,
 * which take the file name and key on every call. The commit methods write through commit, so the
 * change is persisted before they return. The commit and get methods log and skip work for an
 * empty key. Getters catch the ClassCastException raised when a stored value has another type and
 * return their fallback instead.
 */
package com.mivaro.sync.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

/**
 * 保存IP地址、第一次登录时标志等偏好设置的工具类。
 * 
 */
public class ModifySharedPreference {
	/** 首次登录 */
	public static final String FIRST_LOGIN = "isfirstlogin";
	/** 存放IP地址的偏好 */
	public static final String IP_ADDRESS = "address";
	public static final String CODE_ADDRESS = "codeaddress";
	/** 存放联系人照片设置的字段 */
	public static final String CONTACT_PIC = "contactpicture";
	/** 存放图片质量的字段 */
	public static final String QUALITY_PIC = "qualityselect";
	
	/**
	 * 提交Boolean型的sharedPreferences
	 * 
	 * @param sharedPreferencesName
	 *            sharedPreferences 的名字。
	 * @param key
	 *            键名.
	 * @param value
	 *            键所对应的值.
	 */
	public static void commitBooleanSharedPreferences(Context context,
			String sharedPreferencesName, String key, boolean value) {
		// An empty key is only logged and nothing is written; the caller gets no signal that the
		// write was skipped.
		if (TextUtils.isEmpty(key)) {
			Log.e("pim", "commit preference key or value is null");
		} else {
			SharedPreferences.Editor editor = context.getSharedPreferences(sharedPreferencesName,
					Context.MODE_PRIVATE).edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	/**
	 * 提交Int型的sharedPreferences
	 * 
	 * @param sharedPreferencesName
	 *            sharedPreferences 的名字。
	 * @param key
	 *            键名.
	 * @param value
	 *            键所对应的值.
	 */
	public static void commitIntSharedPreferences(Context context,
			String sharedPreferencesName, String key, int value) {
		if (TextUtils.isEmpty(key)) {
			Log.e("pim", "commit preference key or value is null");
		} else {
			SharedPreferences.Editor editor = context.getSharedPreferences(sharedPreferencesName,
					Context.MODE_PRIVATE).edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	/**
	 * 提交Long型的sharedPreferences
	 * 
	 * @param sharedPreferencesName
	 *            sharedPreferences 的名字。
	 * @param key
	 *            键名.
	 * @param value
	 *            键所对应的值.
	 */
	public static void commitLongSharedPreferences(Context context,
			String sharedPreferencesName, String key, long value) {
		if (TextUtils.isEmpty(key)) {
			Log.e("pim", "commit preference key or value is null");
		} else {
			SharedPreferences.Editor editor = context.getSharedPreferences(sharedPreferencesName,
					Context.MODE_PRIVATE).edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	/**
	 * 提交string型的sharedPreferences
	 * 
	 * @param sharedPreferencesName
	 *            sharedPreferences 的名字。
	 * @param key
	 *            键名.
	 * @param value
	 *            键所对应的值.
	 */
	public static void commitStringSharedPreferences(Context context,
			String sharedPreferencesName, String key, String value) {
		// Unlike the other writers, this one also refuses an empty or null value, so it can
		// neither store "" nor remove a key. clearStringSharedPreferences does the removal.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			Log.e("pim", "commit preference key or value is null");
		} else {
			SharedPreferences.Editor editor = context.getSharedPreferences(sharedPreferencesName,
					Context.MODE_PRIVATE).edit();
			editor.putString(key, value);
			editor.commit();

		}
	}

	public static boolean getPreferencesBooleanValue(Context context,
			String sharedPreferencesName, String key, boolean defaultValue) {
		// The fallback is false, not defaultValue, when the key is empty or the stored value is
		// not a boolean; defaultValue is used only when the key is absent. A key stored as the int
		// 5 returns false even with defaultValue true.
		boolean value = false;
		if (TextUtils.isEmpty(key)) {
			Log.e("pim", "get_Preferences_BooleanValue() :key's length is null ");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(sharedPreferencesName,
					Context.MODE_PRIVATE);
			try {
				// 如果该键不是以Boolean型存放，这里会有异常。
				value = prefs.getBoolean(key, defaultValue);
			} catch (ClassCastException e) {
				GlobalTool.printLog( " ExceptionFileName" +" : " + Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog(" ExceptionLineNum" +" : " + Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}
		return value;
	}

	public static int getPreferencesIntValue(Context context,
			String sharedPreferencesName, String key) {
		// Returns 0 for an empty key, an absent key or a non-int value, so these cases look the
		// same as a stored 0.
		int value = 0;
		if (TextUtils.isEmpty(key)) {
			Log.e("pim", "get_Preferences_IntValue() :key's length is null ");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(sharedPreferencesName,
					Context.MODE_PRIVATE);
			try {
				value = prefs.getInt(key, 0); // 默认值：0
			} catch (ClassCastException e) {
				GlobalTool.printLog( " ExceptionFileName" +" : " + Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog(" ExceptionLineNum" +" : " + Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}
		return value;
	}

	public static long getPreferencesLongValue(Context context,
			String sharedPreferencesName, String key) {
		// Same fallbacks as the int getter: 0 for an empty, absent or non-long key.
		long value = 0;
		if (TextUtils.isEmpty(key)) {
			Log.e("pim", "get_Preferences_IntValue() :key's length is null ");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(sharedPreferencesName,
					Context.MODE_PRIVATE);
			try {
				value = prefs.getLong(key, 0);
			} catch (ClassCastException e) {
				GlobalTool.printLog( " ExceptionFileName" +" : " + Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog(" ExceptionLineNum" +" : " + Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}
		return value;
	}

	public static String getPreferencesStringValue(Context context,
			String sharedPreferencesName, String key) {
		// Null covers an empty key, an absent key and a non-string value alike.
		String value = null;
		if (TextUtils.isEmpty(key)) {
			Log.e("pim", "get_Preferences_StringValue() :key's length is null ");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(sharedPreferencesName,
					Context.MODE_PRIVATE);
			try {
				value = prefs.getString(key, null);
			} catch (ClassCastException e) {
				GlobalTool.printLog( " ExceptionFileName" +" : " + Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog(" ExceptionLineNum" +" : " + Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}
		return value;
	}

	/**
	 * 将int类型的清空
	 * 
	 * @param sharedPreferencesName
	 * @param key
	 */
	public static void clearIntSharedPreferences(Context context,
			String sharedPreferencesName, String key) {
		// Unlike the commit methods, the key is not checked for emptiness here.
		SharedPreferences.Editor editor = context.getSharedPreferences(sharedPreferencesName,
				Context.MODE_PRIVATE).edit();
		// Stores -1 instead of removing the key, so getPreferencesIntValue afterwards returns -1,
		// not its default 0.
		editor.putInt(key, -1);
		editor.commit();
	}

	/**
	 * 将Long类型的清空
	 * 
	 * @param sharedPreferencesName
	 * @param key
	 */
	public static void clearLongSharedPreferences(Context context,
			String sharedPreferencesName, String key) {
		SharedPreferences.Editor editor = context.getSharedPreferences(sharedPreferencesName,
				Context.MODE_PRIVATE).edit();
		// As with the int variant, -1 is stored, and getPreferencesLongValue then returns -1
		// rather than 0.
		editor.putLong(key, -1);
		editor.commit();
	}

	/**
	 * 将String类型的清空
	 * 
	 * @param sharedPreferencesName
	 * @param key
	 */
	public static void clearStringSharedPreferences(Context context,
			String sharedPreferencesName, String key) {
		SharedPreferences.Editor editor = context.getSharedPreferences(sharedPreferencesName,
				Context.MODE_PRIVATE).edit();
		// Passing null to putString removes the key, so getPreferencesStringValue returns null
		// afterwards.
		editor.putString(key, null);
		editor.commit();
	}
}
