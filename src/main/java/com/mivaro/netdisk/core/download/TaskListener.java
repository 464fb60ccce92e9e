/*
 * Callbacks through which upload and download work reports start, progress, pause, errors and
 * completion.
 */
package com.mivaro.netdisk.core.download;

/**
 *文件上传下载监听接口
 * 
 */
public interface TaskListener<T> {

    void onCompleted(T task);

    void onError(T task, Throwable ex);

    void onCompletedAll(T... infos);


    void onProgress(T task);

    void onStarted(T task);

    void onPaused(T task);

}
