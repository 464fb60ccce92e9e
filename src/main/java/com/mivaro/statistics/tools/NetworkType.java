package com.mivaro.statistics.tools;

/**
 * 联网类型的取值，存入 connectType
 */
public class NetworkType {
	public static final String UNKNOWN = "UNKNOWN";
	public static final String G2 = "2G";
	public static final String G3 = "3G";
	public static final String G4 = "4G";
	public static final String WIFI = "WIFI";
	public static final String OTHER = "OTHER";
}
