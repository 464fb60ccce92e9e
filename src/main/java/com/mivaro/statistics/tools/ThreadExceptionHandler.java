package com.mivaro.statistics.tools;

import android.util.Log;

/**
 * 统计线程的未捕获异常只记日志，不让统计的错误结束应用
 */
public class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("StatisticsService", thread.getName() + " stopped", ex);
	}
}
