package com.mivaro.sync.http;

/**
 * 清除同步数据的接口
 */
public interface ClearData {
    /**
     * 清除同步数据
     */
    public void clearData();
}
