/*
 * Uploads the session's sysData and crashData. A failed upload is first queued through
 * saveCrashData, and in both outcomes the "crash" key is removed so the same report is not sent
 * again.
 */
package com.mivaro.statistics;

class CrashUploadThread extends Thread {
	final StatisticsProcessor processor;

	CrashUploadThread(StatisticsProcessor instanceOfThis) {
		super();
		this.processor = instanceOfThis;
	}

	@Override
	public void run() {
		String response = StatisticsProcessor.instance.uploader.uploadCrash(processor.sysData,
				processor.crashData, processor.serverUrl);
		response.trim();
		if (response.equals("true") || response.equals("true\n")) {
			processor.store.removeValue("crash");
		} else {
			StatisticsProcessor.instance.saveCrashData(processor.context);
			processor.store.removeValue("crash");
		}
	}
}
