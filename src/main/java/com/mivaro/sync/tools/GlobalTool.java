/*
 * Static helpers for an Android client. They keep login credentials and a device identifier in the
 * "global" preferences through ModifySharedPreference, build a device header string, and report
 * device, package and screen facts. Credentials are stored as the Base64 of "name:password".
 * saveLoginInfo writes them, and decodeCredData with saxString reads them back for getUseName and
 * getCurrentUserId. setRealIMEI writes device_id and createSuningHdrInfo reads it, so the header
 * carries a real identifier only after setRealIMEI has run.
 */
package com.mivaro.sync.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GlobalTool {
	/**
	 * Returns true only when the directory was missing and mkdirs created it along with any
	 * missing parents. A directory that already exists yields false, so false does not mean the
	 * path is unusable.
	 */
	public static boolean checkAndCreateDirectory(String directoryPath) {
		boolean result = false;
		File fileDirectory = new File(directoryPath);
		if (!fileDirectory.exists()) {
			result = fileDirectory.mkdirs();
		}

		return result;
	}

	/**
	 * Saves the login credentials unless the same ones are already stored<br>
	 * 
	 * @param context
	 * @param login_username
	 * @param nick_username
	 * @param password
	 */
	public static void compareAuthority(Context context, String login_username,
			String nick_username, String password) {
		// login_data holds the Base64 text that saveLoginInfo writes when its type flag is true;
		// an empty value means nothing has been stored yet.
		String userAndPassword = ModifySharedPreference
				.getPreferencesStringValue(context,
						"global", "login_data");

		byte[] login_username_and_password = null;
		byte[] nick_username_and_password = null;

		// Each byte array stays null when its name is empty, and saveLoginInfo ignores null, so
		// only the names given are written. For example, name "user" with password "pw" gives the
		// bytes of "user:pw".
		if (!TextUtils.isEmpty(login_username)) {
			login_username_and_password = (login_username + ":" + password)
					.getBytes();
		}

		if (!TextUtils.isEmpty(nick_username)) {
			nick_username_and_password = (nick_username + ":" + password)
					.getBytes();
		}

		// saveLoginInfo maps type false to the encrypt_user key and true to login_data, so the
		// login name goes to encrypt_user and the nick name goes to login_data.
		if (TextUtils.isEmpty(userAndPassword)) {
			saveLoginInfo(context, login_username_and_password, false);
			saveLoginInfo(context, nick_username_and_password, true);
		} else {
			HashMap<String, String> map = decodeCredData(userAndPassword);

			if (null != map && !map.isEmpty()) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					String userName = entry.getKey();
					String pass = entry.getValue();

					// Only the nick name is compared with the stored entry. decodeCredData yields
					// at most one entry, so this body runs at most once, and a mismatch rewrites
					// both keys.
					if (userName.equals(nick_username)
							&& pass.equals(password)) {
						printLog("username and password saved ever, so do not re saved");
					} else {
						saveLoginInfo(context, login_username_and_password,
								false);
						saveLoginInfo(context, nick_username_and_password, true);
					}
				}
			} else {
				saveLoginInfo(context, login_username_and_password, false);
				saveLoginInfo(context, nick_username_and_password, true);
			}
		}
	}

	/**
	 * Saves the login credentials and the auto login flag<br>
	 * 
	 * @param context
	 * @param login_username
	 * @param nick_username
	 * @param password
	 * @param isAutoLogin
	 *            Fully Auto Login
	 */
	public static void compareAuthority(Context context, String login_username,
			String nick_username, String password, boolean isAutoLogin) {
		// Calls the four-argument form twice, once per name with the other name null, so each call
		// writes at most one key. The auto-login flag is stored last.
		compareAuthority(context, login_username, null, password);
		compareAuthority(context, null, nick_username, password);
		ModifySharedPreference.commitBooleanSharedPreferences(context,
				"global", "is_auto_login", isAutoLogin);
	}

	/**
	 * Joins the version code, "android" plus the OS release, the stored device_id and the model
	 * with semicolons. For example, version 25, release 4.4, device_id "123", brand "Acme" and
	 * model "X1" give "25;android 4.4;123;AcmeX1". The version is -1 when the package lookup
	 * fails.
	 */
	public static String createSuningHdrInfo(Context context) {
		StringBuffer buffer = new StringBuffer();
		String phoneModel = getPhoneModel();
		String brand = android.os.Build.MANUFACTURER;
		String realModel = "unknown";

		if (!TextUtils.isEmpty(phoneModel)) {
			// Two model substrings map to fixed names. Any other non-empty model is prefixed with
			// the manufacturer with no separator, and an empty model keeps "unknown".
			if (phoneModel.contains("E80w")) {
				realModel = "Pioneer E80w";
			} else if (phoneModel.contains("P80w")) {
				realModel = "Pioneer P80w";
			} else {
				realModel = (new StringBuilder(String.valueOf(brand))).append(phoneModel)
						.toString();
			}
		}

		String simId = ModifySharedPreference.getPreferencesStringValue(
				context, "global", "device_id");

		buffer.append(getCurrentVersionCode(context)).append(";")
				.append("android").append(" ")
				.append(android.os.Build.VERSION.RELEASE).append(";")
				.append(simId).append(";").append(realModel);

		printLog("suningHdrInfo == " + buffer.toString());

		return buffer.toString();
	}

	/**
	 * parse the userName and the password saved
	 * 
	 * @param encryptUserAndPassword
	 * @return
	 */
	public static HashMap<String, String> decodeCredData(
			String encryptUserAndPassword) {
		HashMap<String, String> map = null;
		// Base64.decode throws IllegalArgumentException on malformed input. The bytes become a
		// string in the platform default charset, matching the getBytes calls that built them.
		String decryptUserAndPassword = new String(Base64.decode(
				encryptUserAndPassword, Base64.DEFAULT));
		String[] userAndPassword = saxString(decryptUserAndPassword);
		String username = null;
		String password = null;

		// saxString always returns two elements, so this check holds for any decoded text. The
		// result is null only when the part before the first colon is empty, as with ":pw".
		if (2 == userAndPassword.length) {
			username = userAndPassword[0];
			password = userAndPassword[1];
		}

		if (!TextUtils.isEmpty(username)) {
			map = new HashMap<String, String>();
			map.put(username, password);
		} else {
			printLog("savedUserName is null");
		}

		return map;
	}

	/**
	 * Parse the currently logged in users Id
	 * 
	 * @param context
	 * @return
	 */
	public static String getCurrentUserId(Context context) {
		// Reads encrypt_user, which saveLoginInfo fills from the login name; getUseName reads
		// login_data instead. Returns null when nothing is stored or the stored name is empty.
		String encrypt_user = ModifySharedPreference.getPreferencesStringValue(
				context, "global", "encrypt_user");
		String userName = null;

		if (!TextUtils.isEmpty(encrypt_user)) {
			HashMap<String, String> map = decodeCredData(encrypt_user);

			if (null != map && !map.isEmpty()) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					userName = entry.getKey();
					break;
				}
			}
		} else {
			printLog("credData is null");
		}

		return userName;
	}

	public static int getCurrentVersionCode(Context context) {
		int versionCode = -1;

		try {
			// Looks up a fixed package name rather than the context's own package. When that
			// package is not installed, the error is logged and -1 is returned.
			versionCode = context.getPackageManager().getPackageInfo(
					"com.mivaro.netdisk",
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// These log lines take the file name and line number from one fixed frame of the
			// current thread's stack trace.
			printLogE(" ExceptionFileName : "
					+ Thread.currentThread().getStackTrace()[2].getFileName());
			printLogE(" ExceptionLineNum : "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber());
		}

		return versionCode;
	}

	public static String getCurrentVersionName(Context context) {
		String versionName = null;

		try {
			// Same lookup as getCurrentVersionCode, but returns null instead of -1 when the
			// package is missing.
			versionName = context.getPackageManager().getPackageInfo(
					"com.mivaro.netdisk",
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			printLogE(" ExceptionFileName : "
					+ Thread.currentThread().getStackTrace()[2].getFileName());
			printLogE(" ExceptionLineNum : "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber());
		}

		return versionName;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Returns whatever the telephony service reports; setRealIMEI treats a null or empty
		// result as no identifier.
		return tm.getDeviceId();
	}

	/**
	 * Log information
	 * 
	 * @return The caller's file name
	 */
	public static String getFileName() {
		return Thread.currentThread().getStackTrace()[2].getFileName();
	}

	/**
	 * Log information
	 * 
	 * @return The caller's method name
	 */
	public static String getFunctionName() {
		return Thread.currentThread().getStackTrace()[2].getMethodName();
	}

	public static int getLineNumber() {
		return Thread.currentThread().getStackTrace()[2].getLineNumber();
	}

	/**
	 * Builds one comma-separated line of build properties and logs it before returning. It never
	 * uses a context.
	 */
	public static String getPhoneInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("Product: " + android.os.Build.PRODUCT);
		sb.append(", CPU_ABI = " + android.os.Build.CPU_ABI);
		sb.append(", TAGS = " + android.os.Build.TAGS);
		sb.append(", VERSION_CODES.BASE: " + android.os.Build.VERSION_CODES.BASE);
		sb.append(", MODEL: " + android.os.Build.MODEL);
		sb.append(", SDK: " + android.os.Build.VERSION.SDK);
		sb.append(", VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE);
		sb.append(", DEVICE: " + android.os.Build.DEVICE);
		sb.append(", DISPLAY: " + android.os.Build.DISPLAY);
		sb.append(", BRAND: " + android.os.Build.BRAND);
		sb.append(", BOARD: " + android.os.Build.BOARD);
		sb.append(", FINGERPRINT: " + android.os.Build.FINGERPRINT);
		sb.append(", ID: " + android.os.Build.ID);
		sb.append(", MANUFACTURER: " + android.os.Build.MANUFACTURER);
		sb.append(", USER: " + android.os.Build.USER);
		
		String phoneInfo = sb.toString();

		printLog("phoneInfo == " + phoneInfo);

		return phoneInfo;
	}

	/**
	 * Get the phone model model information
	 * 
	 * @return
	 */
	public static String getPhoneModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * Get the URL prefix
	 * 
	 * @param context
	 * @return The URL scheme prefix
	 */
	public static String getPreHTTP(Context context) {
		String httpFlag = "http://";

		return httpFlag;
	}

	public static String getSynchronizationTime(Context context,
			String moduleName) {
		long current = System.currentTimeMillis();
		String userId = getUseName(context);

		ModifySharedPreference.commitStringSharedPreferences(context,
				"global", userId + moduleName, null);

		return null;
	}

	/**
	 * Resolve the currently logged-in user name
	 * 
	 * @param context
	 * @return
	 */
	public static String getUseName(Context context) {
		// Reads login_data, which holds the nick name when it is saved through compareAuthority.
		// Returns the part before the first colon, or null when nothing usable is stored.
		String userName = null;

		String userNameAndPassword = ModifySharedPreference
				.getPreferencesStringValue(context,
						"global", "login_data");

		if (!TextUtils.isEmpty(userNameAndPassword)) {
			HashMap<String, String> map = decodeCredData(userNameAndPassword);

			if (null != map && !map.isEmpty()) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					userName = entry.getKey();
					break;
				}
			}
		} else {
			printLog("credData is null");
		}

		return userName;
	}

	/**
	 * Uses reflection to check whether the telephony manager's runtime class itself declares
	 * getSimStateGemini(int); getDeclaredMethod ignores inherited methods. A null context, a
	 * missing method or any other exception all give false.
	 */
	public static boolean isMTKPhone(Context context) {
		boolean isMTKPhone = false;

		if (null != context) {
			try {
				Object object = Class.forName(((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getClass().getName());

				((Class<?>) object).getDeclaredMethod("getSimStateGemini",
						int.class);

				isMTKPhone = true;
			} catch (NoSuchMethodException e) {
				// no MTK dual-SIM method on this telephony manager
				isMTKPhone = false;
			} catch (Exception e) {
				printLogE(" ExceptionFileName : "
						+ Thread.currentThread().getStackTrace()[2]
								.getFileName());
				printLogE(" ExceptionLineNum : "
						+ Thread.currentThread().getStackTrace()[2]
								.getLineNumber());

				isMTKPhone = false;
			}
		}

		return isMTKPhone;
	}

	/**
	 * Determine whether the current tablet
	 * 
	 * @param context
	 * @return true if the rounded screen size divided by the density is 5
	 */
	public static boolean isPad(Context context) {
		Display display = ((WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();

		display.getMetrics(dm);

		// Width and height in inches are pixels over dots per inch, using float division, and the
		// diagonal is their hypotenuse. Example: 480 px and 640 px, both at 160 dpi, give 3 and 4
		// inches, a 5-inch diagonal. At density 1.0 that rounds to 5 and returns true, while
		// density 2.0 gives 2.5, which rounds to 3 and returns false.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);

		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

		// Screen Size
		double screenInches = Math.sqrt(x + y);

		long di = Math.round(screenInches / dm.density);

		return di == 5;
	}

	/** print information */
	public static void printLog(String info) {
		// Debug and error output share one tag and the same tilde-wrapped format; printLogE
		// differs only in logging at error level.
		Log.d("pim", "~~~" + info + "~~~");
	}

	public static void printLogE(String info) {
		Log.e("pim", "~~~" + info + "~~~");
	}

	public static void saveIsAutoLogin(Context context, boolean bool) {
		ModifySharedPreference.commitBooleanSharedPreferences(context,
				"global", "is_auto_login", bool);
	}

	public static void saveLoginInfo(Context context, byte[] bytes,
			boolean type) {
		// Null or empty bytes are ignored, so callers may pass a missing name's null array. The
		// flag picks the key: true writes login_data and false writes encrypt_user, each holding
		// the Base64 of the bytes.
		if (bytes != null && bytes.length > 0) {
			String key = "login_data";

			if (type) {
				key = "login_data";
			} else {
				key = "encrypt_user";
			}

			// Base64.DEFAULT adds line breaks to the encoded text; decodeCredData decodes with the
			// same flag, which accepts them.
			String encryptUserAndPash = Base64.encodeToString(bytes,
					Base64.DEFAULT);

			ModifySharedPreference.commitStringSharedPreferences(context,
					"global", key, encryptUserAndPash);
		}
	}

	public static void saveNickNameInfo(Context context, String nickName) {
		ModifySharedPreference.commitStringSharedPreferences(context,
				"global", "nickname", nickName);
	}

	/**
	 * Splits at the first colon only, so the password may itself contain colons, and always
	 * returns {name, password}. Examples: "user:pa:ss" gives {"user","pa:ss"}, "user" gives
	 * {"user",""}, and ":" gives {"",""}. A null argument throws NullPointerException.
	 */
	public static String[] saxString(String decodeStream) {
		String userId = null;
		String password = null;

		int startPos = -1;
		startPos = decodeStream.indexOf(":");
		if (startPos == -1) {
			userId = decodeStream;
			password = "";
		} else {
			if (startPos > 0) {
				userId = decodeStream.substring(0, startPos);
			} else {
				userId = "";
			}

			if (startPos == decodeStream.length() - 1) {
				password = "";
			} else {
				password = decodeStream.substring(startPos + 1);
			}
		}

		return new String[] { userId, password };
	}

	/**
	 * get the real IMEI to access the server
	 * 
	 * @param localImei
	 *            the IMEI saved in the mobile phone
	 */
	public static String setRealIMEI(Context context, String localImei) {
		// With no stored identifier, the device id is fetched. If that is also empty, the current
		// time in milliseconds is used instead and flagged as not real, with a retry count of 1.
		String imei = localImei;
		
		if (TextUtils.isEmpty(localImei)) {
			String imsi = getDeviceId(context);
			
			if(TextUtils.isEmpty(imsi)) {
				imsi = String.valueOf(System.currentTimeMillis());
				ModifySharedPreference.commitBooleanSharedPreferences(context, "global", "is_not_real_imei", true);
				ModifySharedPreference.commitIntSharedPreferences(context, "global", "not_real_imei_times", 1);
			}
			
			ModifySharedPreference.commitStringSharedPreferences(context,
					"global", "device_id", imsi);
			imei = imsi;
		} else {
			// A flagged identifier is retried while the count is below 3. Each failed read adds
			// one, and a successful read replaces device_id, clears the flag and is returned.
			// Trace: count 1 fails to 2, then 2 fails to 3, and the next call only clears the
			// flag, so at most two retries follow. In every other case localImei is returned
			// unchanged.
			boolean isNotRealIMEI = ModifySharedPreference
					.getPreferencesBooleanValue(context,
							"global", "is_not_real_imei",
							false);
			if (isNotRealIMEI) {
				int notRealIMEITimes = ModifySharedPreference
						.getPreferencesIntValue(context,
								"global",
								"not_real_imei_times");
				if (notRealIMEITimes < 3) {
					String imsi = getDeviceId(context);
					if (TextUtils.isEmpty(imsi)) {
						ModifySharedPreference
								.commitIntSharedPreferences(
										context,
										"global",
										"not_real_imei_times",
										++notRealIMEITimes);
					} else {
						ModifySharedPreference.commitStringSharedPreferences(
								context, "global",
								"device_id", imsi);
						ModifySharedPreference
								.commitBooleanSharedPreferences(
										context,
										"global",
										"is_not_real_imei", false);
						imei = imsi;
					}
				} else {
					ModifySharedPreference.commitBooleanSharedPreferences(
							context, "global",
							"is_not_real_imei", false);
				}

			} else {
				printLog("SyncEngine is not real imei");
			}
		}

		return imei;
	}
	
	/**
	 * Display the soft keyboard
	 * 
	 * @param context
	 * @param d
	 *            Appointed to a soft keyboard view
	 * @param type
	 *            InputMethodManager.SHOW_IMPLICIT;
	 *            InputMethodManager.SHOW_FORCED;
	 */
	public static void showInputType(Context context, View d, int type) {
		// type is passed straight to showSoftInput as its flags, such as SHOW_IMPLICIT or
		// SHOW_FORCED. Setting imm to null afterwards only drops the local reference.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(d, type);
		imm = null;
	}
}
