package com.mivaro.http;

/**
 * 一次网络请求的记录：服务器 IP、地址、请求和响应时间、状态码、收发字节数、联网类型
 */
public class HttpRecord {
	private int ipAddress;
	private String url = "";
	private String requestTime = "";
	private String responseTime = "";
	private String statusCode = "";
	private long requestSize;
	private long responseSize;
	private String networkType = "";

	public HttpRecord(int ipAddress, String url, String requestTime, String responseTime, String statusCode,
			long requestSize, long responseSize, String networkType) {
		this.ipAddress = ipAddress;
		this.url = url;
		this.requestTime = requestTime;
		this.responseTime = responseTime;
		this.statusCode = statusCode;
		this.requestSize = requestSize;
		this.responseSize = responseSize;
		this.networkType = networkType;
	}

	public int getIpAddress() {
		return ipAddress;
	}

	public String getUrl() {
		return url;
	}

	public String getRequestTime() {
		return requestTime;
	}

	public String getResponseTime() {
		return responseTime;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public long getRequestSize() {
		return requestSize;
	}

	public long getResponseSize() {
		return responseSize;
	}

	public String getNetworkType() {
		return networkType;
	}
}
