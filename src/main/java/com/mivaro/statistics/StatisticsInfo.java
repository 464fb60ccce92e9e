package com.mivaro.statistics;

/**
 * Holder for one location fix; the floats start at 0 and the strings at null until their setters
 * run.
 */
public class StatisticsInfo {

	final StatisticsProcessor processor;
	
	public StatisticsInfo(StatisticsProcessor processor) {
		this.processor = processor;
	}
	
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
	
}
