/*
 * Mutable holder for a message, a status code and a retry count, each read and written through
 * plain getters and setters, with nothing validated.
 */
package com.mivaro.netdisk.model;

public class PageInfo {
    private String message;// 提示消息
    private int status;//消息代码
    private int retryCount;//重试次数


    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getMessage() {
        return message;
    }

}
