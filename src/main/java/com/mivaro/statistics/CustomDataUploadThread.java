/*
 * Sends the session's buffered custom events together with sysData; on failure saveCustomData
 * copies them into the "sendQueuecus" retry queue. Either way the "custom_data" key is removed
 * afterwards, so onEvent starts a fresh buffer.
 */
package com.mivaro.statistics;

import com.mivaro.util.Logger;

class CustomDataUploadThread extends Thread {
	final StatisticsProcessor processor;

	CustomDataUploadThread(StatisticsProcessor instanceOfThis) {
		super();
		this.processor = instanceOfThis;
	}

	@Override
	public void run() {
		String response = StatisticsProcessor.instance.uploader.uploadCustom(processor.sysData,
				processor.customData, processor.serverUrl);
		response.trim();
		if (response.equals("true") || response.equals("true\n")) {
			processor.store.removeValue("custom_data");
		} else {
			StatisticsProcessor.instance.saveCustomData(processor.context);
			Logger.debug("--deletesaveddata-custom_data-");
			processor.store.removeValue("custom_data");
		}
	}
}
