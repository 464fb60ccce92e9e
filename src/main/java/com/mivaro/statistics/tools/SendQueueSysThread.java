package com.mivaro.statistics.tools;

/**
 * 重发性能队列 sendQueuesys（sys_data、run_data、http_data、perf_data、time_data）
 */
class SendQueueSysThread extends SendQueueThread {
	SendQueueSysThread(StatisticsService service) {
		super(service, "sendQueuesys");
	}

	@Override
	boolean send(String payload) {
		return StatisticsService.isSent(service.dataUploader.uploadPerformance(field(payload, "sys_data"),
				field(payload, "run_data"), field(payload, "http_data"), field(payload, "perf_data"), service.url));
	}
}
