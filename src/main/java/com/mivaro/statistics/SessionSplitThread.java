/*
 * Runs setSessionMode with mode 1, which uploads buffered data and resets the counters while the
 * session continues.
 */
package com.mivaro.statistics;

class SessionSplitThread extends Thread {
	final CPURateThread cpuThread;

	SessionSplitThread(CPURateThread instanceOfThis) {
		super();
		this.cpuThread = instanceOfThis;
	}
	@Override
	public void run() {
		StatisticsProcessor.setSessionMode(this.cpuThread.processor.context, 1);
	}
}
