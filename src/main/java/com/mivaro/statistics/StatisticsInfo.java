/*
 * Plain value holder used in two ways: as a location record and as one CPU/memory sample. Values
 * enter only through setters. Fields that are never set keep Java defaults: 0 for floats and null
 * for Strings, except speed.
 */
package com.mivaro.statistics;

public class StatisticsInfo {

	final StatisticsProcessor processor;
	
	public StatisticsInfo(StatisticsProcessor processor) {
		this.processor = processor;
	}
	
	/**
	 * An unset position reads as 0, 0 rather than signalling absence.
	 */
	private float latitude;// 纬度
	private float longitude;// 经度
	private float accuracy;
	private String address;
	private String locationName;

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}


	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
	

	public void setAccuracy(float accracy) {
		this.accuracy = accracy;
	}
	
	public float getAccuracy() {
		return accuracy;
	}
	
	// 同一个类也用作一次CPU采样：时间、应用CPU占比、总PSS、总内存、系统CPU占比
	private String time;
	private float appCpuRate;
	private float totalPss;
	private String totalMemory;
	private float cpuRate;
	private float memory;
	private float frameRate;
	/**
	 * Starts as "", so getSpeed never returns null unless a setter is added.
	 */
	private String speed = "";

	public void setTime(String time) {
		this.time = time;
	}

	public void setAppCpuRate(float appCpuRate) {
		this.appCpuRate = appCpuRate;
	}

	public void setTotalPss(float totalPss) {
		this.totalPss = totalPss;
	}

	public void setTotalMemory(String totalMemory) {
		this.totalMemory = totalMemory;
	}

	public void setCpuRate(float cpuRate) {
		this.cpuRate = cpuRate;
	}

	public float getCpuRate() {
		return cpuRate;
	}

	// 内存占比、帧率、网速没有采样线程写入，保持初值
	public float getMemory() {
		return memory;
	}

	public float getFrameRate() {
		return frameRate;
	}

	public String getSpeed() {
		return speed;
	}
}
