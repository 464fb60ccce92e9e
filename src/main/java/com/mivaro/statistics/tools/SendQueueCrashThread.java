package com.mivaro.statistics.tools;

/**
 * 重发崩溃队列 sendQueuecrash（sys_data、crash_data）
 */
class SendQueueCrashThread extends SendQueueThread {
	SendQueueCrashThread(StatisticsService service) {
		super(service, "sendQueuecrash");
	}

	@Override
	boolean send(String payload) {
		return StatisticsService.isSent(service.dataUploader.uploadCrash(field(payload, "sys_data"),
				field(payload, "crash_data"), service.url));
	}
}
