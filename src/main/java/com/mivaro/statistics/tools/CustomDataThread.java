package com.mivaro.statistics.tools;

import android.text.TextUtils;

/**
 * 只上传攒下的自定义数据；离线或上传失败时存入重发队列
 */
class CustomDataThread implements Runnable {
	final StatisticsService service;

	CustomDataThread(StatisticsService service) {
		this.service = service;
	}

	@Override
	public void run() {
		String data = service.customDataCache;
		if (TextUtils.isEmpty(data)) {
			return;
		}
		service.customDataCache = "";
		String sysData = service.buildMonitorSysData();
		if (!service.isNetworkAvailable()
				|| !StatisticsService.isSent(service.dataUploader.uploadCustom(sysData, data, service.url))) {
			StatisticsService.saveCustomData(service, data);
		}
	}
}
