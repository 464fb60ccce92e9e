package com.mivaro.statistics.tools;

/**
 * 页面暂停 1.5 秒后执行：应用已转到后台时结束会话并上传，下次回到前台开始新会话
 */
class PauseDelayTask implements Runnable {
	final StatisticsService service;

	PauseDelayTask(StatisticsService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.lastPauseTime = System.currentTimeMillis();
		if (StatisticsService.isAppInBackground(service.context)) {
			StatisticsService.markFirstResume(service);
			service.sendAll(2);
		}
	}
}
