package com.mivaro.statistics.tools;

import android.text.TextUtils;

/**
 * 会话开始时取业务统计的采样设置：存储里有 httpSuccessSampleRate、httpErrorSampleRate、customSampleRate
 * 时用它们，否则保持默认
 */
class SaSettingThread extends Thread {
	final StatisticsService service;

	SaSettingThread(StatisticsService service) {
		this.service = service;
	}

	@Override
	public void run() {
		String success = service.cache.getValue("httpSuccessSampleRate");
		String error = service.cache.getValue("httpErrorSampleRate");
		String custom = service.cache.getValue("customSampleRate");
		try {
			if (!TextUtils.isEmpty(success)) {
				service.setHttpSuccessSampleRate(Integer.parseInt(success));
			}
			if (!TextUtils.isEmpty(error)) {
				service.setHttpErrorSampleRate(Integer.parseInt(error));
			}
			if (!TextUtils.isEmpty(custom)) {
				service.setCustomSampleRate(Integer.parseInt(custom));
			}
		} catch (NumberFormatException e) {
		}
	}
}
