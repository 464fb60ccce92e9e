/*
 * Uploads one file on a worker thread and reports progress and outcome through an Android Handler.
 * run checks the network policy, refreshes the file's size and SHA-1, and fetches an upload
 * ticket. When the server still lacks data, run streams a hand-built multipart POST over a raw
 * socket, starting from the ticket's range. A failed attempt is retried up to
 * NetworkUtil.maxRetryCount times while the network type stays the same. The volatile cancelled
 * flag, set from other threads, is checked between steps and inside the copy loop, and a Timer
 * posts progress while bytes are being sent.
 */
package com.mivaro.netdisk.core.upload;

import android.os.Handler;
import android.os.Message;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.core.network.NetworkManager;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.prefs.AppPreferences;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.statistics.StatisticsProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class UploadTask implements Comparable, Runnable {
    /**
     * Shared with the handler. This task changes the item's state, progress, size, base name and
     * flag, and sends the item in what=0 and what=3 messages.
     */
    protected UploadItem fileInfo;
    protected final int bufferSize = 8192;
    private Handler handler;
    /**
     * Numbered from the static counter in construction order. It is part of equals and hashCode,
     * so tasks for equal items can still compare unequal.
     */
    private int instanceId = instanceCount++;
    /**
     * Replaced in startTimer rather than reused, because a java.util.Timer cannot schedule tasks
     * after cancel.
     */
    private Timer timer = new Timer();
    /**
     * Recreated together with result at the start of each attempt in run. appendLog joins its
     * entries with "|".
     */
    private StringBuffer log; // 日志的容器
    private HashMap<String, Object> result; // 存放性能统计信息的容器
    private long startTime; // 分片上传的时间戳
    private long elapsedTime; // 上传分片使用时间

    /**
     * Rough KB/s for the current attempt. It is set in doUpload's copy loop and zeroed on cancel.
     */
    private long speed;

    /**
     * Set while fetchUploadTicket runs, through the AuthResponseParser that receives this task.
     * run reads the ticket's range, policy and URL.
     */
    protected UploadAuthInfo ticket;

    private static int instanceCount = 0;

    /**
     * Written from other threads through setCancelled. It is volatile so that the worker's checks
     * in run and in the copy loop see the change.
     */
    protected volatile boolean cancelled = false;


    /**
     * Network type recorded at the start of each attempt; shouldRetry and onError compare the
     * current type against it. It stays -1 until the first attempt begins.
     */
    private int networkType = -1;

    // 上传构造
    public UploadTask(UploadItem fileInfo) {
        super();
        this.fileInfo = fileInfo;
    }

    /**
     * 比较任务优先级，目前所有上传均是平等的，当前不比较这种关系
     */
    public int compareTasks(UploadTask other) {
        return 0;
    }

    public void setStatus(int status) {
        fileInfo.setState(status);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * True on Wi-Fi, or on any other available network when the settings' isWifi() is false and
     * is3gUpDown() is true. For example, mobile data with isWifi() true gives false.
     */
    protected boolean canUpload() {
        return ToolUtils.isWifiConnected(SuningNetDiskApplication.getInstance().getApplicationContext())
                || (ToolUtils.isNetworkAvailable(SuningNetDiskApplication.getInstance().getApplicationContext())
                && SuningNetDiskApplication.getInstance().getSettings().isWifi() == false && SuningNetDiskApplication.getInstance()
                .getSettings().is3gUpDown());
    }

    /**
     * 获取文件信息
     */
    public UploadItem getFileInfo() {
        return fileInfo;
    }

    /**
     * 获取上传速度
     */
    public long getSpeed() {
        return speed;
    }


    private String timestampFormat = "yyyy-MM-dd HH:mm:ss";
    private String compactTimestampFormat = "yyyyMMddHHmmssSSS";

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException when o is not an UploadTask.
        return compareTasks((UploadTask) o);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UploadTask other = (UploadTask) obj;
        // cancelled is part of both equality and hashCode, so a task's hash changes once
        // setCancelled flips it. A hash-based collection holding the task will then look for it
        // under the wrong hash.
        if (cancelled != other.cancelled)
            return false;
        if (priority != other.priority)
            return false;
        if (instanceId != other.instanceId)
            return false;
        if (fileInfo == null) {
            if (other.fileInfo != null) {
                return false;
            }
        }
        else if (!fileInfo.equals(other.fileInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (cancelled ? 1231 : 1237);
        result = prime * result + priority;
        result = prime * result + instanceId;
        return prime * result + ((fileInfo == null) ? 0 : fileInfo.hashCode());
    }

    protected int priority;

    @Override
    public void run() {
        // 检查网络状况
        if (!canUpload()) {
            onError(new RequestException("couldntConnectMessage", new Exception(
                    "等待wifi中")));
            return;
        }
        // Each pass is one attempt. A thrown error, a missing ticket or missing parameters end the
        // task unless shouldRetry allows another pass; with maxRetryCount 3, a failure at i = 2 is
        // always final. A response without "200" moves on to the next pass without that check.
        for (int i = 0; i < NetworkUtil.maxRetryCount; i++) {
            // doUpload sets finished and reports success before it returns, so the pass after a
            // successful upload ends here.
            if (finished) {
                return;
            }
            // Taken for each attempt, so a network switch during this attempt blocks a retry.
            networkType = NetworkUtil.getNetworkType2(SuningNetDiskApplication.getInstance()
                    .getApplicationContext());
            // 检查上传状态
            if (cancelled) {
                onUploadCancelled();
                // 立即返回，不要执行其他步骤
                return;
            }
            // State 1 and a what=0 message are sent on every attempt, not only the first.
            setStatus(1);
            if (handler != null) {
                Message msg = handler.obtainMessage(0, fileInfo);
                handler.sendMessage(msg);
            }
            log = new StringBuffer();
            result = new HashMap<String, Object>();

            // The network name is the first log entry of each attempt.
            appendLog(log, NetworkUtil.getNetworkName(SuningNetDiskApplication.getInstance()
                    .getApplicationContext()));
            try {
                File file = new File(fileInfo.getFilePath());
                // A changed length means the file changed since it was queued, so the stored SHA-1
                // is dropped and recomputed below. File.length() returns 0 for a missing file, so
                // a deleted file shows up as size 0 rather than as an exception.
                if (file.length() != fileInfo.getFileSize()) {
                    fileInfo.setBaseName(null);
                    fileInfo.setFileSize(file.length());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                onError(e);
                return;
            }

            // The base name holds the file's SHA-1; it is sent to the server and used as the
            // upload file name in doUpload. OutOfMemoryError is caught on its own because it is an
            // Error, not an Exception.
            if (null == fileInfo.getBaseName()) {
                try {
                    fileInfo.setBaseName(ToolUtils.getFileSha1(fileInfo.getFilePath()));
                }
                catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    onError(e);
                    return;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                    return;
                }
            }
            // A false result means the request threw or no ticket was produced.
            if (fetchUploadTicket()) {
                if (cancelled) {
                    onUploadCancelled();
                    return;
                }
                // The server already has the content, so progress is set to the full size and
                // success is reported without sending any bytes.
                if (!ticket.isNeedUpload()) {
                    fileInfo.setProgress(fileInfo.getFileSize());
                    onUploadSuccess();
                    return;
                }
                // The ticket's range is the number of bytes the server already holds. doUpload
                // skips that many file bytes and subtracts them from Content-Length.
                fileInfo.setProgress(Long.parseLong(ticket.range));
                File file = new File(fileInfo.getFilePath());
                Map<String, String> params = new HashMap<String, String>();
                String param = ticket.buildPolicy();
                String uploadUrl = ticket.buildUploadUrl();
                LogUtil.logInfo("UploadTask", "param " + param);
                LogUtil.logInfo("UploadTask", "uploadUrl " + uploadUrl);
                // 性能日志
                appendLog(log, uploadUrl + (param == null ? "" : param)
                        + fileInfo.getFileName());
                appendLog(log, ToolUtils.formatDate(timestampFormat, new Date()));
                result.put("url", uploadUrl + (param == null ? "" : param)
                        + fileInfo.getFileName());// 性能统计当前上传路径
                result.put("star",
                        ToolUtils.formatDate(compactTimestampFormat, new Date()));


                if ((param != null) && (uploadUrl != null)) {
                    params.put("req_params", param);
                    // A new part, and so a new FileInputStream, is made for every attempt.
                    // doUpload skips ahead in the stream and closes it, so a stream from an
                    // earlier attempt cannot be reused.
                    MultipartPart u = new MultipartPart(file.getName(), file, "file",
                            "application/octet-stream");
                    // startTime is the base for the speed computed in doUpload.
                    startTime = System.currentTimeMillis();
                    MultipartPart[] parts = new MultipartPart[1];
                    parts[0] = u;
                    try {
                        // The timer posts progress while bytes are sent, and the finally block
                        // stops it even when doUpload throws.
                        startTimer();
                        doUpload(uploadUrl, params, parts, fileInfo.getProgress()); // 执行实体的上传
                        stopTimer();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // Exceptions from doUpload have already been logged and counted there;
                        // here they only decide between another attempt and a final error.
                        if (!shouldRetry(i)) {
                            onError(e);
                            return;
                        }
                        LogUtil.logInfo("UploadTask", "Retry upload " + i);
                    }
                    finally {
                        stopTimer();
                    }
                }
                else {
                    // 参数为空直接出错
                    if (!shouldRetry(i)) {
                        // A ticket without a policy or URL is handled like any other failed
                        // attempt.
                        onError(new Throwable("上传参数出错"));
                        return;
                    }
                }

            }
            else {
                // 上传信息出错
                if (!shouldRetry(i)) {
                    onError(new Throwable("获取上传信息失败"));
                    return;
                }
            }
        }
        // Reached when every pass ended without finished being set, for example when no response
        // contained "200".
        if (!finished) {
            onError(new Throwable("上传失败"));
        }
        return;
    }

    /**
     * Joins entries with "|": appending "wifi" to an empty log gives "wifi", and then "url" gives
     * "wifi|url". A null log is skipped, and null content is written as an empty entry.
     */
    private void appendLog(StringBuffer log, String content) {
        if (log != null) {
            if (content == null) {
                content = "";
            }
            if (log.length() == 0) {
                log.append(content);
            }
            else {
                log.append("|").append(content);
            }
        }
    }

    /**
     * 一次http请求不能使用多次，因此此处需要每次都重新构造请求。
     */
    private void doUpload(String uploadUrl, Map<String, String> params,
            MultipartPart[] parts, long progress) throws IOException {
        // Builds the whole HTTP request by hand. It first computes Content-Length, then opens a
        // plain or TLS socket, writes the headers, the form fields and the file from offset
        // progress, and finally reads the status line. Any exception is logged and reported to
        // statistics, then rethrown for run to handle.
        OutputStream outputStream = null;
        InputStream iputStream = null;
        Socket socket = null;
        String uploadFileName = fileInfo.getBaseName();

        try {
            // Content-Length must equal the bytes written after the blank header line, so every
            // delimiter, header and trailer below has a counterpart in this sum. Example: a
            // 1000-byte file with progress 400 adds 1000 here, has 400 subtracted below, and sends
            // 600 file bytes after skip(400).
            long dataLength = 0;
            for (MultipartPart part : parts) {
                String disposition = "Content-Disposition: form-data;name=\""
                        + part.getFieldName() + "\";filename=\"" + uploadFileName
                        + part.getSuffix() + "\"\r\n";
                String type = "Content-Type: " + part.getContentType() + "\r\n\r\n";

                dataLength += ("-----------------------------upbound-10000000-end\r\n"
                        + disposition + type + "\r\n").getBytes("UTF-8").length;
                if (part.getStream() != null) {
                    dataLength += part.getFile().length();
                }
                else {
                    dataLength += part.getBytes().length;
                }

            }
            StringBuilder sb = new StringBuilder();
            Iterator<?> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
                // Delimiter lines are "--" followed by the boundary named in the Content-Type
                // header. The part and closing delimiters spell that out as a single literal, so
                // all of these strings must change together.
                sb.append("--");
                sb.append("---------------------------upbound-10000000-end");
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"");
                sb.append("\r\n\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }
            dataLength += sb.toString().getBytes("UTF-8").length;

            dataLength += "-----------------------------upbound-10000000-end--\r\n"
                    .getBytes().length;

            dataLength -= progress; // 分片上传时用到，将已经上传的有效数据长度减去。

            dataLength += 6;// 真正的上传的有效数据

            // When the URL has no explicit port, 443 is used for https and 80 otherwise.
            URL url = new URL(uploadUrl);
            boolean secure = "https".equalsIgnoreCase(url.getProtocol());
            int port = 80;
            if (url.getPort() == -1) {
                port = secure ? 443 : 80;
            }
            else {
                port = url.getPort();
            }

            if (secure) {
                // A raw SSLSocket does not check the host name, so the handshake is forced here
                // and the default HostnameVerifier is applied. A mismatch throws and goes through
                // the catch below.
                SSLSocket sslSocket = (SSLSocket) SSLSocketFactory.getDefault()
                        .createSocket(url.getHost(), port);
                socket = sslSocket;
                sslSocket.startHandshake();
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(url.getHost(),
                        sslSocket.getSession())) {
                    throw new SSLPeerUnverifiedException("Hostname " + url.getHost()
                            + " not verified");
                }
            }
            else {
                socket = new Socket(InetAddress.getByName(url.getHost()), port);
            }

            LogUtil.logDebug(String.valueOf(socket.getKeepAlive()));
            outputStream = socket.getOutputStream();

            // The request line carries url.getPath() only, so a query string in uploadUrl is not
            // sent. The policy travels in the body as the req_params field.
            outputStream.write(("POST " + url.getPath() + " HTTP/1.1\r\n").getBytes());
            outputStream
                    .write("Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*\r\n"
                            .getBytes());
            outputStream.write("Accept-Language: zh-CN\r\n".getBytes());

            outputStream
                    .write("Content-Type: multipart/form-data; boundary=---------------------------upbound-10000000-end\r\n"
                            .getBytes());
            // Set content-length value to the exact value.
            outputStream.write(("Content-Length: " + dataLength + "\r\n").getBytes());
            outputStream.write("Connection: Keep-Alive\r\n".getBytes());
            outputStream.write(("Host: " + url.getHost() + ":" + port + "\r\n")
                    .getBytes());
            outputStream.write("\r\n".getBytes());
            // Form fields are written before the file parts, in the same order they were summed
            // above.
            outputStream.write(sb.toString().getBytes("UTF-8"));
            for (MultipartPart part : parts) {
                // part begin
                String disposition = "Content-Disposition: form-data;name=\""
                        + part.getFieldName() + "\";filename=\"" + uploadFileName
                        + part.getSuffix() + "\"\r\n";
                String type = "Content-Type: " + part.getContentType() + "\r\n\r\n";
                outputStream
                        .write(("-----------------------------upbound-10000000-end\r\n"
                                + disposition + type).getBytes("UTF-8"));
                if (part.getStream() != null) {
                    byte[] buf = new byte[8192];
                    long curPartBytes = 0;
                    int len = 0;
                    // Skipping progress bytes resumes the upload where the server's range left
                    // off.
                    iputStream = part.getStream();
                    iputStream.skip(progress);// 分片时，跳过已经上传的部分
                    // Copies in 8 KB chunks. On cancel the loop breaks, the closing delimiter is
                    // not written and no response is read, so finished stays false.
                    while ((len = iputStream.read(buf)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        outputStream.write(buf, 0, len);
                        curPartBytes += len;
                        // Progress counts on from the resumed offset, so it reaches the file size
                        // when the copy ends.
                        fileInfo.setProgress(fileInfo.getProgress() + len);
                        elapsedTime = System.currentTimeMillis() - startTime;
                        // Speed is computed only after the first second. curPartBytes /
                        // elapsedTime gives bytes per millisecond, and dividing by 1.024 turns
                        // that into KB per second. Example: 2,048,000 bytes in 2000 ms gives 1024,
                        // then 1000 KB/s.
                        if (elapsedTime > 1 * 1000) {
                            speed = (long) (curPartBytes / elapsedTime / 1.024);
                        }
                    }

                }
                else {
                    outputStream.write(part.getBytes(), 0, part.getBytes().length);
                }
                // part end
                outputStream.write("\r\n".getBytes());
            }
            // end mark
            if (!cancelled) {
                outputStream
                        .write("-----------------------------upbound-10000000-end--\r\n"
                                .getBytes());
                outputStream.write("1234567890".getBytes());
                BufferedReader input = new BufferedReader(new InputStreamReader(
                        socket.getInputStream()));

                // Only the status line is read. The first run of three digits becomes the code, so
                // "HTTP/1.1 200 OK" yields "200"; with no such run the code stays "1".
                String info = input.readLine();
                String regex = "[\\d]{3}";
                String code = "1";
                Pattern pt = Pattern.compile(regex);
                Matcher mt = pt.matcher(info);
                if (mt.find()) {
                    code = mt.group(); // 返回代码
                }
                appendLog(log, code);
                appendLog(log, ToolUtils.formatDate(timestampFormat, new Date())); // 终止时间
                appendLog(log, info);// 响应消息
                LogUtil.writeLogToFile(log.toString(), true);// 写日志文件
                result.put("rspcode", code); // 返回代码
                result.put("end",
                        ToolUtils.formatDate(compactTimestampFormat, new Date()));// 终止时间
                result.put("speed", speed + "KB/S"); // 响应速度
                result.put("desc", info);// 响应消息
                log = new StringBuffer();
                // 此处判断upload成功
                LogUtil.logInfo("upload result", info);
                // Success only needs "200" somewhere in the status line. Otherwise finished stays
                // false and run starts another attempt.
                if (info != null && info.indexOf("200") == -1) {
                    result.put("result", "1"); // 失败
                    LogUtil.logInfo("UploadTask", "upload not finished!" + info);
                }
                else {
                    result.put("result", "0"); // 成功
                    LogUtil.logInfo("UploadTask", "upload success!");
                    finished = true;
                    onUploadSuccess();
                }
                // One statistics event is sent for each attempt that reaches a response, and
                // result is then cleared for reuse.
                StatisticsProcessor.onEvent("biz", "upload", result);
                result.clear();
                input.close();
            }

        }
        catch (Exception e) {
            // Failures are logged with code "1" and the exception message, counted in statistics,
            // then rethrown so run can decide whether to retry.
            appendLog(log, "1");
            appendLog(log, ToolUtils.formatDate(timestampFormat, new Date())); // 终止时间
            appendLog(log, e.getMessage() != null ? e.getMessage() : "Upload Error"); // 响应消息
            LogUtil.writeLogToFile(log.toString(), true);// 写日志文件
            result.put("rspcode", "1"); // 错误代码
            result.put("result", "1"); // 错误结果
            result.put("end", ToolUtils.formatDate(compactTimestampFormat, new Date()));// 终止时间
            result.put("speed", speed + "KB/S"); // 响应速度
            result.put("desc", e.getMessage() != null ? e.getMessage() : "Upload Error"); // 响应消息
            StatisticsProcessor.onEvent("biz", "upload", result);// 记录一次性能统计
            result.clear();
            log = new StringBuffer();
            throw e;
        }
        finally {
            // Runs on every exit and closes the file stream, the socket's output stream and the
            // socket.
            stopTimer();
            if (iputStream != null) {
                iputStream.close();
            }
            for (MultipartPart part : parts) {
                if (part.getStream() != null) {
                    part.getStream().close();
                }
            }
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * A cancelled task reports cancellation instead. Otherwise state 6 is set. The handler gets
     * what=6 with the task and throwable when the network is still usable and of the same type as
     * at the start of the attempt, or what=9 with the task when it is not.
     */
    private void onError(Throwable t) {
        if (!cancelled) {
            stopTimer();
            setStatus(6);
            if (handler != null) {
                int netType = NetworkUtil
                        .getNetworkType2(SuningNetDiskApplication.getInstance()
                                .getApplicationContext());
                if (canUpload() && networkType == netType) {
                    Message msg = handler.obtainMessage(6, new Object[]{this, t});
                    handler.sendMessage(msg);
                }
                else {
                    Message msg = handler.obtainMessage(9, this);
                    handler.sendMessage(msg);
                }
            }
        }
        else {
            // 取消任务显示仍然由onUploadCancelled完成
            onUploadCancelled();
        }
    }

    /**
     * 重试的时候一定要考虑一下网络过的情况，要判断重试过程中，手机网络有无变化。
     */
    private boolean shouldRetry(int count) {
        // No retry after the last attempt or once the task is cancelled; with maxRetryCount 3, i =
        // 2 returns false. Otherwise a retry needs canUpload and the same network type as when the
        // attempt began.
        if (count == NetworkUtil.maxRetryCount - 1 || cancelled) {
            return false;
        }

        int newNetWorkType = NetworkUtil
                .getNetworkType2(SuningNetDiskApplication.getInstance().getApplicationContext());

        if (canUpload() && networkType == newNetWorkType) {
            return true;
        }
        else {
            return false;
        }

    }

    private boolean finished = false;


    private boolean fetchUploadTicket() {
        // Asks the server for an upload ticket, sending the target folder, file name, size, SHA-1
        // and operateType 0.
        StringBuffer sb = new StringBuffer(AppPreferences.cloudApiV2Url).append(
                "files/uploadSal?");
        DefaultNetworkRequest request = new DefaultNetworkRequest(sb.toString());
        request.queryParams.put("folderId", fileInfo.getTargetDir());
        request.queryParams.put("fileName", fileInfo.getFileName());
        request.queryParams.put("fileSize", String.valueOf(fileInfo.getFileSize()));
        request.queryParams.put("sha1", fileInfo.getBaseName());
        request.queryParams.put("operateType", "0");
        try {
            // ticket is read as soon as execute returns, so this relies on execute running the
            // parser, which sets ticket, before it returns.
            NetworkManager.getInstance().execute(request, new AuthResponseParser(this));
        }
        catch (RequestException e1) {
            e1.printStackTrace();
            return false;
        }
        if (this.ticket != null) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 上传使用定时器以2秒发送一次消息，用户通知UI层更新进度
     */
    private void startTimer() {
        // The old timer is cancelled and a new one is made, since a cancelled Timer cannot be
        // rescheduled. The first tick fires at once.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!cancelled) {
                    notifyProgress();
                }
            }
        }, 0, 2 * 1000);
    }

    private void stopTimer() {
        // Timer.cancel may be called repeatedly, so the many callers here need no guard.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Sends what=3 with fileInfo; if the task is cancelled, it reports cancellation instead.
     */
    final void notifyProgress() {
        if (!cancelled) {
            Message msg;
            if (handler != null) {
                msg = handler.obtainMessage(3, fileInfo);
                handler.sendMessage(msg);
            }
        }
        else {
            onUploadCancelled();
        }
    }

    /**
     * Once cancelled, success is ignored and cancellation is reported instead. Otherwise this sets
     * state 4 and flag 1 and sends what=4 with the task.
     */
    private void onUploadSuccess() {
        if (!cancelled) {
            stopTimer();
            setStatus(4);
            fileInfo.setFlag(1);
            if (handler != null) {
                Message msg = handler.obtainMessage(4, this);
                handler.sendMessage(msg);
            }
        }
        else {
            onUploadCancelled();
        }
    }

    /**
     * Zeros speed, stops the timer and sends what=7 with the task. The item's state is left as it
     * was.
     */
    private void onUploadCancelled() {
        speed = Long.valueOf(0);
        stopTimer();
        if (handler != null) {
            Message msg = handler.obtainMessage(7, this);
            handler.sendMessage(msg);
        }
    }
}
