/*
 * Uploads the current session's deviceInfo and extraJson. On success the session's business keys
 * are cleared only when the session has ended (sessionMode not 1); on failure saveUseData puts the
 * record in the "sendQueue" retry queue for BusinessQueueResendThread.
 */
package com.mivaro.statistics;

import com.mivaro.util.Logger;

class BusinessStatsUploadThread extends Thread {
	final StatisticsProcessor processor;

	BusinessStatsUploadThread(StatisticsProcessor instanceOfThis) {
		super();
		this.processor = instanceOfThis;
	}

	@Override
	public void run() {

		String response = StatisticsProcessor.instance.uploader.uploadBusinessStats(
				processor.deviceInfo, processor.extraJson, processor.serverUrl);
		Logger.debug("CPNNECTIONTASK_RESPONSE");
		response = response.trim();
		if (response.equals("true") || response.equals("true\n")) {
			if (processor.sessionMode != 1) {
				StatisticsProcessor.instance.clearSessionData();
			}
		} else {
			StatisticsProcessor.instance.saveUseData(processor.context);
		}
	}
}
