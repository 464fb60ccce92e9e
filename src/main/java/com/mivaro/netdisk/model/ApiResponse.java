/*
 * Holds the outcome of one network-disk call. The JSON constructor copies whichever known keys the
 * server object carries and leaves the rest at their defaults. Callers may then overwrite fields
 * through setters or attach a decoded body with setPayload. getMessage fills message lazily from
 * ErrorMessages, keyed by the lower-cased error code, and caches what it finds.
 */
package com.mivaro.netdisk.model;

import com.mivaro.netdisk.prefs.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网盘接口响应通用模型
 */
public class ApiResponse {
    private String result;
    private String errorCode;
    private String message;
    /**
     * Starts as true and changes only through setSuccess, because the JSON constructor does not
     * read any success key.
     */
    private boolean success = true;
    private boolean passed;
    private boolean complete;
    private boolean verifyCodeNeeded;
    private String count;

    private int remainTimes;

    private boolean tgtTimeoutOrKickoff; //TGT超时或被踢

    /**
     * Holds whatever object a caller attaches with setPayload; the JSON constructor leaves it
     * null.
     */
    private Object payload;

    public ApiResponse() {
    }

    public ApiResponse(JSONObject json) throws JSONException {
        if (json.has("result")) {
            this.result = json.getString("result");
        }
        if (json.has("errorCode")) {
            this.errorCode = json.getString("errorCode");
        }
        if (json.has("msg")) {
            this.message = json.getString("msg");
        }
        // When the server sends both msg and errorMessage, errorMessage wins because it is read
        // second.
        if (json.has("errorMessage")) {
            this.message = json.getString("errorMessage");
        }
        if (json.has("count")) {
            this.count = json.getString("count");
        }
        if (json.has("hasPass")) {
            this.passed = json.getBoolean("hasPass");
        }
        if (json.has("isComplete")) {
            this.complete = json.getBoolean("isComplete");
        }
        if (json.has("remainTimes")) {
            this.remainTimes = json.getInt("remainTimes");
        }
        if (json.has("needVerifyCode")) {
            verifyCodeNeeded = json.getBoolean("needVerifyCode");
        }
        if (json.has("tgtTimeoutOrKickoff")) {
            tgtTimeoutOrKickoff = json.getBoolean("tgtTimeoutOrKickoff");
        }
    }

    public String getCount() {
        return count;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setComplete(boolean isComplete) {
        this.complete = isComplete;
    }

    /**
     * Returns the stored message if there is one. Otherwise it looks up the lower-cased errorCode
     * in ErrorMessages and falls back to a fixed Chinese retry prompt when the lookup gives null.
     * The result is stored, so later calls return it without another lookup.
     */
    public String getMessage() {
        if (this.message != null) {
            return this.message;
        }
        this.message = ErrorMessages.getInstance().getMessage(
        		errorCode.toLowerCase());
        if (this.message == null) {
            this.message = "操作失败，请重试";
        }
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Object getPayload() {
        return this.payload;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isPassed() {
        return passed;
    }

    /**
     * True only when result is exactly the string "0"; result is set only from the JSON "result"
     * key or through setResult.
     */
    public boolean isResultOk() {
        return this.result.equals("0");
    }

    public boolean isComplete() {
        return complete;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public boolean isVerifyCodeNeeded() {
        return verifyCodeNeeded;
    }
}
