package com.mivaro.statistics.tools;

/**
 * 一次运行采样：CPU 占比、内存占比（百分数）、采样时的页面、采样间隔（秒）
 */
public class RunData {
	private final float cpuRate;
	private final float memoryRate;
	private final String page;
	private final float duration;

	public RunData(float cpuRate, float memoryRate, String page, float duration) {
		this.cpuRate = cpuRate;
		this.memoryRate = memoryRate;
		this.page = page;
		this.duration = duration;
	}

	public float getCpuRate() {
		return cpuRate;
	}

	public float getMemoryRate() {
		return memoryRate;
	}

	public String getPage() {
		return page;
	}

	public float getDuration() {
		return duration;
	}
}
