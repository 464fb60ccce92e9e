/*
 * Holds the measurements for one network request: the URL, status code, header values, body
 * length, exception details, a sample marker, signal strength and timing. Creating an instance
 * stamps the start time and reads the current signal strength from StatisticsService. Callers fill
 * the other fields through setters, and setEndTime derives the duration from the start time.
 * String fields start empty rather than null, but the setters store whatever they are given,
 * including null.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.StatisticsService;

public class HttpInformationEntry {
    private String requestHostUrl = "";
    private String statusCode = "";
    private String responseHead = "";
    private String responseLength = "";
    private String exceptionCode = "";
    private String exceptionName = "";
    private String exceptionInfo = "";
    /**
     * -1 means no value was assigned; SNInstrumentation only sets this for sampled hosts.
     */
    private int maaFast = -1;
    private String signalStrength = "";
    private long requestTime;
    /**
     * The clock starts when the object is built, so anything a caller does between construction
     * and the actual request counts toward requestTime.
     */
    private long startTime = System.currentTimeMillis();
    private long endTime;
    private boolean openDNSFastest;


    public HttpInformationEntry() {
        // Precondition: connectType must be non-null, because equals is called on it. Exactly
        // "WIFI" selects the Wi-Fi reading, and any other type uses lastValue.
        if (StatisticsService.getInstance().connectType.equals("WIFI")) {
            signalStrength = StatisticsService.wifiStrength;
        }
        else {
            signalStrength = StatisticsService.lastValue;
        }
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public String getExceptionInfo() {
        return exceptionInfo;
    }

    public String getExceptionName() {
        return exceptionName;
    }

    public int getMaaFast() {
        return maaFast;
    }

    public String getRequestHostUrl() {
        return requestHostUrl;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getResponseHead() {
        return responseHead;
    }

    public String getResponseLength() {
        return responseLength;
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public boolean isOpenDNSFastest() {
        return openDNSFastest;
    }

    /**
     * requestTime is recomputed here, for example start 1000 and end 1250 give 250. setStartTime
     * does not recompute it, so a changed start must be set before this call.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        requestTime = endTime - startTime;
    }

    public void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public void setExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    public void setExceptionName(String exceptionName) {
        this.exceptionName = exceptionName;
    }

    public void setMaaFast(int maaFast) {
        this.maaFast = maaFast;
    }

    public void setOpenDNSFastest(boolean openDNSFastest) {
        this.openDNSFastest = openDNSFastest;
    }

    public void setRequestHostUrl(String requestHostUrl) {
        if (requestHostUrl != null && requestHostUrl.contains("|")) {
            requestHostUrl = requestHostUrl.replace("|", "?");
        }
        this.requestHostUrl = requestHostUrl;
    }

    /**
     * A later setEndTime overwrites any value set here.
     */
    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setResponseHead(String responseHead) {
        this.responseHead = responseHead;
    }

    public void setResponseLength(String responseLength) {
        this.responseLength = responseLength;
    }

    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
