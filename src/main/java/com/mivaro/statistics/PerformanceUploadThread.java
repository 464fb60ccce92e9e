/*
 * Uploads the session's sysData, runData, httpData and perfData. On failure saveSysDataToFile
 * first copies them into the "sendQueuesys" retry queue. In both outcomes the run_data, perf_data
 * and http_data keys are removed, so the next session begins with empty buffers.
 */
package com.mivaro.statistics;

import com.mivaro.util.Logger;

class PerformanceUploadThread extends Thread {
	final StatisticsProcessor processor;

	PerformanceUploadThread(StatisticsProcessor instanceOfThis) {
		super();
		this.processor = instanceOfThis;
	}

	@Override
	public void run() {
		String response = StatisticsProcessor.instance.uploader.uploadPerformance(processor.sysData,
				processor.runData, processor.httpData, processor.perfData,
				processor.serverUrl);
		response.trim();
		if (response.equals("true") || response.equals("true\n")) {
			processor.store.removeValue("run_data");
			processor.store.removeValue("perf_data");
			processor.store.removeValue("http_data");
		} else {
			StatisticsProcessor.instance.saveSysDataToFile(processor.context);
			Logger.debug("--deletesaveddata-run_data-");
			processor.store.removeValue("run_data");
			processor.store.removeValue("perf_data");
			processor.store.removeValue("http_data");
		}

	}
}
