/*
 * Runs one file upload with retries and reports each stage to a Handler as numbered messages. run
 * checks the network, then for up to UploadConfig.retryCount attempts refreshes the file size and
 * hash, calls the shared PPYunUploader, and on UPLOAD_SUC calls notifyServer, whose request
 * callback is given this task; success is read back from uploadSuccess. The volatile cancelled
 * flag, set through setStopped, is checked between steps and in the progress, success and error
 * paths, which then send cancel message 7 instead. Status goes to UploadInfo through setPriority:
 * 1 at each attempt start, 4 on success, 6 on error.
 */
package com.mivaro.netdisk.core.upload.ppyun;

import android.os.Handler;
import android.os.Message;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.http.HttpClient2;
import com.mivaro.netdisk.core.http.NetworkException;
import com.mivaro.netdisk.core.download.UrlRequest;
import com.mivaro.netdisk.core.upload.IUploadTask;
import com.mivaro.netdisk.core.upload.UploadConfig;
import com.mivaro.netdisk.core.upload.UploadInfo;
import com.mivaro.netdisk.server.ServerConfig;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ErrorDialogHelper;
import com.mivaro.statistics.StatisticsProcessor;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

public class PPYunUploadTask implements IUploadTask, Comparable {
    private Handler handler;
    protected UploadInfo uploadInfo;
    long startTime;
    long elapsedTime;
    long speed;
    /**
     * Written by setStopped from another thread and read in run, hence volatile; also part of
     * equals and hashCode.
     */
    protected volatile boolean cancelled;
    protected int priority;
    private int uploadState;
    boolean uploadSuccess;
    private Timer timer;

    private StringBuffer logBuffer;
    private HashMap<String, Object> statData;
    private String startTimeFormat;
    private String endTimeFormat;
    private boolean finished;
    private static int instanceCount = 0;
    /**
     * Network type captured at the start of each attempt; handleError compares it with the current
     * type to tell a plain failure from a network switch.
     */
    private int networkType;

    /**
     * 数据统计添加辅助方法
     * 
     * @param sb
     * @param info
     */
    private void appendLog(StringBuffer sb, String info) {
        if (sb != null) {
            if (info == null)
                info = "";

            if (sb.length() == 0) {
                sb.append(info);
            } else {
                sb.append("|").append(info);
            }
        }
    }

    /**
     * 错误处理方法
     * 
     * @param throwable
     */
    private void handleError(Throwable throwable) {
        // Once cancelled, errors are reported as cancellation; otherwise the timer is stopped and
        // status set to 6 before the handler is told.
        if (!this.cancelled) {
            cancelTimer();
            setPriority(6);
            if (handler != null) {
                int currentNetworkType = UploadConfig.getNetworkType(SuningNetDiskApplication.getInstance().getApplicationContext());
                // Message 6 carries the task and the throwable when the network is usable and its
                // type is unchanged since the attempt began; if it became unusable or switched
                // type, message 9 carries only the task.
                if (isNetworkAvailable() && networkType == currentNetworkType) {
                    Message msg = handler.obtainMessage(6, new Object[] { this, throwable });
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage(9, this);
                    handler.sendMessage(msg);
                }
            }
        } else {
            onCancel();
        }
    }

    /**
     * 通知服务器视频上传成功
     */
    private boolean notifyServer() {
        StringBuffer sb = new StringBuffer(ServerConfig.baseUrl);
        sb.append("files/ppVideoCallBack?");
        UrlRequest request = new UrlRequest(sb.toString());
        request.params.put("folderId", uploadInfo.getFolderId());
        request.params.put("fileName", uploadInfo.getFileName());
        request.params.put("size", String.valueOf(uploadInfo.getSize()));
        request.params.put("fid", String.valueOf(uploadInfo.getFid()));
        request.params.put("ppfeature", PPYunUploader.getFeature(uploadInfo.getFilePath()));
        request.params.put("userId", SuningNetDiskApplication.getInstance().getSettings().getUserId());
        request.params.put("channelWebId", uploadInfo.getChannelWebId());
        // The result comes from uploadSuccess after the request; a NetworkException returns false
        // without touching that field. run ignores this return value and reads uploadSuccess
        // itself.
        try {
            HttpClient2.getInstance().execute(request, new CallbackHandler(this));
        } catch (NetworkException e) {
            e.printStackTrace();
            return false;
        }
        return uploadSuccess;
    }

    /**
     * 取消定时器
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 汇报进度
     */
    final void sendProgress() {
        // Called by UploadProgressTimerTask; message 3 carries the UploadInfo rather than the
        // task.
        if (!this.cancelled) {
            if (handler != null) {
                Message msg = handler.obtainMessage(3, uploadInfo);
                handler.sendMessage(msg);
            }
        } else {
            onCancel();
        }
    }

    /**
     * 上传成功后更新上传状态
     */
    private void onSuccess() {
        // Marks completion with status 4 and complete flag 1, then sends message 4, unless a stop
        // arrived meanwhile, in which case cancellation is reported instead.
        if (!this.cancelled) {
            cancelTimer();
            setPriority(4);
            uploadInfo.setCompleteFlag(1);
            if (handler != null) {
                Message msg = handler.obtainMessage(4, this);
                handler.sendMessage(msg);
            }
        } else {
            onCancel();
        }
    }

    /**
     * 取消上传清理环境
     */
    private void onCancel() {
        // Zeroes speed so getSpeed reports 0, then sends message 7; the UploadInfo status is left
        // as it was.
        speed = 0;
        cancelTimer();
        if (handler != null) {
            Message msg = handler.obtainMessage(7, this);
            handler.sendMessage(msg);
        }
    }

    /**
     * Every pair compares as 0, so compareTo treats all tasks as equal in any sorted or priority
     * ordering.
     */
    public int compareUploadTask(PPYunUploadTask another) {
        return 0;
    }

    @Override
    public UploadInfo getUploadInfo() {
        return uploadInfo;
    }

    /**
     * Writes the status of the UploadInfo; the priority field is not changed.
     */
    public void setPriority(int uploadState) {
        uploadInfo.setStatus(uploadState);
    }

    /**
     * 接受消息handler设置
     * 
     * @param handler
     */
    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setStopped(boolean stop) {
        this.cancelled = stop;
        // The stop is also passed to the shared PPYunUploader instance.
        PPYunUploader.getInstance().setStopped(stop);
    }

    @Override
    public long getSpeed() {
        return speed;
    }

    /**
     * Wifi always counts. A mobile connection counts only when the settings' isWifi() is false and
     * is3gUpDown() is true; otherwise, or with no connection, the result is false.
     */
    protected boolean isNetworkAvailable() {
        boolean isAvailable = false;
        if (ErrorDialogHelper.isWifi(SuningNetDiskApplication.getInstance().getApplicationContext())) {
            isAvailable = true;
        } else if (ErrorDialogHelper.isMobileConnected(SuningNetDiskApplication.getInstance().getApplicationContext())) {
            if (!SuningNetDiskApplication.getInstance().getSettings().isWifi()) {
                if (SuningNetDiskApplication.getInstance().getSettings().is3gUpDown()) {
                    isAvailable = true;
                } else {
                    isAvailable = false;
                }
            } else {
                isAvailable = false;
            }
        } else {
            isAvailable = false;
        }
        return isAvailable;
    }

    @Override
    public int compareTo(Object another) {
        return compareUploadTask((PPYunUploadTask) another);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PPYunUploadTask other = (PPYunUploadTask) obj;
        // equals and hashCode use the same four fields; since cancelled is among them, setStopped
        // changes the hash of a task already held in a hash-based collection.
        if (cancelled != other.cancelled) {
            return false;
        }
        if (priority != other.priority) {
            return false;
        }
        if (uploadState != other.uploadState) {
            return false;
        }
        if (uploadInfo == null) {
            if (other.uploadInfo != null) {
                return false;
            }
        } else if (!uploadInfo.equals(other.uploadInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the Boolean hash values. Example: not cancelled, priority 0,
        // uploadState 0 and null uploadInfo give 31+1237=1268, then 39308, 1218548 and finally
        // 37774988.
        result = prime * result + (cancelled ? 1231 : 1237);
        result = prime * result + priority;
        result = prime * result + uploadState;
        result = prime * result + ((uploadInfo == null) ? 0 : uploadInfo.hashCode());
        return result;
    }

    @Override
    public void run() {
        if (isNetworkAvailable()) {
            // Each pass is one full attempt; an exception while reading the file length or hashing
            // ends run at once through handleError rather than retrying.
            for (int i = 0; i < UploadConfig.retryCount; i++) {
                // Set after a success, so the next pass returns at once, before any new upload or
                // failure report.
                if (finished) {
                    return;
                } else {
                    networkType = UploadConfig.getNetworkType(SuningNetDiskApplication.getInstance().getApplicationContext());
                    if (this.cancelled) {
                        onCancel();
                        return;
                    }

                    setPriority(1);
                    if (handler != null) {
                        Message msg = handler.obtainMessage(0, uploadInfo);
                        handler.sendMessage(msg);
                    }

                    logBuffer = new StringBuffer();
                    statData = new HashMap<String, Object>();

                    appendLog(logBuffer, UploadConfig.getNetworkName(SuningNetDiskApplication.getInstance().getApplicationContext()));

                    try {
                        File file = new File(uploadInfo.getFilePath());

                        // A length different from the recorded size clears the stored hash so it
                        // is recomputed below, and the size is updated; a missing file has length
                        // 0.
                        if (file.length() != uploadInfo.getSize()) {
                            uploadInfo.setFileHash(null);
                            uploadInfo.setSize(file.length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleError(e);
                        return;
                    }

                    if (uploadInfo.getFileHash() == null) {
                        try {
                            uploadInfo.setFileHash(ErrorDialogHelper.computeFileHash(uploadInfo.getFilePath()));
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            handleError(e);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleError(e);
                            return;
                        }
                    }

                    if (this.cancelled) {
                        onCancel();
                        return;
                    }

                    PPYunUploader pu = PPYunUploader.getInstance();
                    startTime = System.currentTimeMillis();
                    UploadListener listener = new UploadListener(this);

                    UploadResult result = pu.upload(uploadInfo.getFid(), uploadInfo.getFilePath(), listener);

                    if (result == UploadResult.UPLOAD_SUC) {
                        notifyServer();
                    }

                    appendLog(logBuffer, ErrorDialogHelper.formatDate(startTimeFormat, new Date()));
                    appendLog(logBuffer, result.name());
                    LogUtil.writeLogToFile(logBuffer.toString(), true);

                    statData.put("end", ErrorDialogHelper.formatDate(endTimeFormat, new Date()));
                    // Speed is divided by 1000 with integer division: 250000 gives "250KB/S", 999
                    // gives "0KB/S".
                    statData.put("speed", new StringBuilder(String.valueOf(speed / 1000)).append("KB/S")
                            .toString());
                    statData.put("desc", result.name());
                    logBuffer = new StringBuffer();
                    LogUtil.logDebug("upload result", result.name());

                    // uploadSuccess, not the UploadResult, decides the outcome; "result" is "1"
                    // for a failed attempt and "0" for success, and only success sets the uploaded
                    // size to the full size.
                    if (!uploadSuccess) {
                        statData.put("result", "1");
                        LogUtil.logDebug("UploadTask", "upload not finished!" + result.name());
                    } else {
                        uploadInfo.setUploadedSize(uploadInfo.getSize());
                        statData.put("result", "0");
                        LogUtil.logDebug("UploadTask", "upload success!");
                        finished = true;
                        onSuccess();
                    }
                    StatisticsProcessor.onEvent("biz", "upload_pp", statData);
                    statData.clear();
                }
            }

            // Reached when every attempt ended without success, or when retryCount is 0 or less
            // and the loop never runs.
            if (!finished) {
                handleError(new Throwable("上传失败"));
            }
        } else {
            // No usable network: one error report is sent and no attempt is made.
            handleError(new NetworkException("couldntConnectMessage", new Exception("等待wifi中")));
        }

    }
}
