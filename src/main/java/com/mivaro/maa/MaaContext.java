package com.mivaro.maa;

import android.content.Context;

import com.mivaro.statistics.tools.StatisticsService;

/**
 * 加速模块用的应用 Context，每次会话开始时从统计服务重新取
 */
public class MaaContext {
	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void reset() {
		Context serviceContext = StatisticsService.getInstance().context;
		context = serviceContext != null ? serviceContext.getApplicationContext() : null;
	}
}
