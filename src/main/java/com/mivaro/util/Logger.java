package com.mivaro.util;

import android.content.Context;
import android.util.Log;

/**
 * 统计模块的日志，debugEnabled 为 false 时不输出
 */
public class Logger {
	public static boolean debugEnabled = true;

	public static void log(String message) {
		if (debugEnabled) {
			Log.d("Logger", String.valueOf(message));
		}
	}

	public static void debug(String message) {
		if (debugEnabled) {
			Log.d("Logger", String.valueOf(message));
		}
	}

	/** 错误总是输出，带上出错的包名 **/
	public static void error(Context context, String message) {
		String tag = context != null ? context.getPackageName() : "Logger";
		Log.e(tag, String.valueOf(message));
	}
}
