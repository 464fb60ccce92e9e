package com.mivaro.maa.log;

import android.util.Log;

/**
 * 加速模块的日志
 */
public class MaaLog {
	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
