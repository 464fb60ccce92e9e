package com.mivaro.statistics;

/**
 * Calls setSessionMode with 1 on its own thread, so the sampling loop is not held up by the
 * upload. Mode 1 uploads and resets the counters but keeps the session open.
 */
class StatisticsProcessor$CPURateThread$1 extends Thread {
	final StatisticsProcessor$CPURateThread cpuThread;

	StatisticsProcessor$CPURateThread$1(StatisticsProcessor$CPURateThread instanceOfThis) {
		super();
		this.cpuThread = instanceOfThis;
	}
	@Override
	public void run() {
		StatisticsProcessor.setSessionMode(this.cpuThread.processor.context, 1);
	}
}
