/*
 * Runs a background thread that uploads photos from the albums chosen for auto sync and keeps a
 * per-file sync state in the photo sync table. A scan adds a state-0 row for each new picture,
 * requests the cloud's deleted pictures, and reloads pendingFiles with the user's state-0 paths.
 * While the queue is non-empty, Wi-Fi is connected and auto sync is on, each pass takes one path
 * and requests upload info. It then either posts the file from the server's offset or marks it
 * synced at once. Otherwise it sleeps two seconds. Progress goes to the optional handler as
 * messages 1000, 1001 and 1002.
 */
package com.mivaro.netdisk.core.upload;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Build;
import android.os.Message;
import android.os.RemoteException;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.core.db.PhotoSyncTable;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.core.network.NetworkManager;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.prefs.AppPreferences;
import com.mivaro.netdisk.ui.localfile.browse.FileCategoryHelper;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton thread: getInstance creates it lazily, startSync starts it once, and closeManager
 * stops the loop and clears the static reference.
 */
public class PhotoAutoSyncManager extends Thread {

    /**
     * Cleared by releaseInstance; the next getInstance then builds a new manager from the current
     * user's ids.
     */
    private static PhotoAutoSyncManager instance;

    /**
     * Read once at construction; used as the userid column value, in every table query and as a
     * request parameter.
     */
    String userId;
    private String folderId;
    /**
     * Reply to the latest upload request; requestUpload treats a non-null value after execute
     * returns as success, and run reads its range and upload decision.
     */
    PhotoUploadAuthInfo uploadInfo;
    /**
     * The volatile flags are written by callers on other threads and read by the loop thread;
     * clearing running ends the loop after its current pass.
     */
    private volatile boolean running = false;
    private volatile boolean idle = false;
    private volatile boolean autoSyncEnabled = false;
    /**
     * Recomputed from pendingFiles each pass; closeManager also sets it so that a pass still in
     * progress gets false from requestUpload.
     */
    private volatile boolean queueEmpty = false;
    /**
     * Starts true so the first pass scans the albums; run clears it before scanning and
     * setNeedsScan re-arms it.
     */
    private volatile boolean needsScan = true;
    private UploadEventHandler syncHandler;
    private Context context;
    /**
     * Synchronized because getPendingFiles hands the list out and closeManager clears it from
     * other threads while the loop removes from it.
     */
    private List<String> pendingFiles = Collections.synchronizedList(new ArrayList<String>());

    /**
     * User id, sync folder id and the auto-sync setting are read once here, so later changes are
     * not seen until a new instance is built.
     */
    private PhotoAutoSyncManager() {
        this.context = SuningNetDiskApplication.getInstance().getApplicationContext();
        this.userId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
        this.folderId = SuningNetDiskApplication.getInstance().getUserInfo().getSyncFolderId();
        if (NetDiskDbUtil.isAutoAsyncAlbum(context)) {
            autoSyncEnabled = true;

        } else {
            autoSyncEnabled = false;
        }
    }

    public static PhotoAutoSyncManager getInstance() {
        if (instance == null) {
            instance = new PhotoAutoSyncManager();
        }
        return instance;
    }

    /**
     * Returns null when the file is missing or hashing throws, and run then skips the path.
     * Session fields are used by position throughout this class: getSha1 returns the file name,
     * getServerPath the local path, getUploadUrl the SHA-1 and getToken the byte length as text.
     */
    private UploadSession buildFileRecord(String filePath) {
        File file = new File(filePath);
        UploadSession fileRecord = null;
        if (file.exists()) {
            fileRecord = new UploadSession(this);
            try {
                String sha1 = ToolUtils.getFileSha1(filePath);
                fileRecord.setSha1(file.getName());
                fileRecord.setServerPath(filePath);
                fileRecord.setUploadUrl(sha1);
                fileRecord.setToken(String.valueOf(file.length()));
                fileRecord.setUploadId(userId);
                fileRecord.setStatus(0);
            } catch (Exception e) {
                fileRecord = null;
            }
        }
        return fileRecord;
    }

    /**
     * 向服务端请求上传信息，获取成功时返回true
     */
    private boolean requestUpload(UploadSession fileRecord) {
        // After closeManager no request is sent.
        if (queueEmpty) {
            return false;
        }
        StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url).append("files/uploadSyn?");
        DefaultNetworkRequest task = new DefaultNetworkRequest(url.toString());
        task.queryParams.put("userId", userId);// 用户id
        task.queryParams.put("folderId", folderId);// 文件要上传到的文件夹
        task.queryParams.put("fileName", fileRecord.getSha1());// 文件名
        task.queryParams.put("fileSize", fileRecord.getUploadUrl());
        task.queryParams.put("fileSize", fileRecord.getToken());// 文件大小
        task.queryParams.put("sha1", fileRecord.getUploadUrl());// 文件sha1
        try {
            // Success is judged by the uploadInfo field right after execute returns, so the result
            // depends on what the callback has stored there by then; a RequestException clears it
            // so false is returned.
            NetworkManager.getInstance().execute(task, new SyncInfoCallback(this));
        } catch (RequestException e) {
            uploadInfo = null;
        }
        return uploadInfo != null;
    }

    /**
     * Writes an HTTP/1.1 multipart POST straight to a socket, sending each streamed part from byte
     * offset range. On a 200 status line it marks currentFile synced, so run must set currentFile
     * before calling. Every exception is printed and swallowed, which leaves the row at state 0.
     */
    private void postMultipart(String url2, Map<String, String> params, MultipartPart[] array,
            long range) {
        Socket socket = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            int fileDataLength = 0;
            // This first pass only sizes the body for Content-Length; the extra CRLF appended
            // below matches the CRLF written after each part's data in the sending loop.
            for (MultipartPart mpart : array) {// 得到文件类型数据的总长度
                StringBuilder fileExplain = new StringBuilder();
                fileExplain.append("Content-Disposition: form-data;");
                fileExplain.append("name=\"").append(mpart.getFieldName()).append("\";");
                fileExplain.append("filename=\"").append(mpart.getName()).append("\"\r\n");
                fileExplain.append("Content-Type: ").append(mpart.getContentType())
                        .append("\r\n\r\n");
                fileExplain.append("\r\n");
                StringBuilder fb = new StringBuilder();
                fb.append("--");
                fb.append("---------------------------formbnd-12072566-abc");
                fb.append("\r\n");
                fb.append(fileExplain);
                fileDataLength += fb.toString().getBytes("UTF-8").length;
                // A streamed part is sized by getFile().length(), so its stream has to read that
                // same file.
                if (mpart.getStream() != null) {
                    fileDataLength += mpart.getFile().length();
                } else {
                    fileDataLength += mpart.getBytes().length;
                }
            }
            StringBuilder textEntity = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                textEntity.append("--");
                textEntity.append("---------------------------formbnd-12072566-abc");
                textEntity.append("\r\n");
                textEntity.append("Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n");
                textEntity.append(entry.getValue());
                textEntity.append("\r\n");
            }
            // 把全部字节长度加起来，用于设置请求头
            long dataLength = fileDataLength + textEntity.toString().getBytes("UTF-8").length
                    + ("--" + "---------------------------formbnd-12072566-abc" + "--\r\n").getBytes().length;
            // The stream skips range bytes before sending, so they are taken off the length; for
            // example, a 1000-byte file with range 400 sends 600 file bytes and the header length
            // drops by 400.
            dataLength = dataLength - range + 6;// 减去已上传的偏移量，并额外加6
            LogUtil.logInfo("PhotoAutoSyncManager", "fileDataLength dataLength " + fileDataLength
                    + " " + dataLength);
            URL url = new URL(url2);
            // URLs without an explicit port go to port 80, and the Host header repeats the chosen
            // port.
            int port = url.getPort() == -1 ? 80 : url.getPort();
            socket = new Socket(InetAddress.getByName(url.getHost()), port);
            LogUtil.logDebug(String.valueOf(socket.getKeepAlive()));
            outputStream = socket.getOutputStream();
            // 下面完成HTTP请求头的发送
            String requestmethod = "POST " + url.getPath() + " HTTP/1.1\r\n";
            outputStream.write(requestmethod.getBytes());
            String accept = "Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, "
                    + "application/x-shockwave-flash, application/xaml+xml, "
                    + "application/vnd.ms-xpsdocument, application/x-ms-xbap, "
                    + "application/x-ms-application, application/vnd.ms-excel, "
                    + "application/vnd.ms-powerpoint, application/msword, */*\r\n";

            outputStream.write(accept.getBytes());
            String language = "Accept-Language: zh-CN\r\n";
            outputStream.write(language.getBytes());
            String contenttype = "Content-Type: multipart/form-data; boundary="
                    + "---------------------------formbnd-12072566-abc" + "\r\n";
            outputStream.write(contenttype.getBytes());
            String contentlength = "Content-Length: " + dataLength + "\r\n";
            outputStream.write(contentlength.getBytes());
            String alive = "Connection: Keep-Alive\r\n";
            outputStream.write(alive.getBytes());
            String host = "Host: " + url.getHost() + ":" + port + "\r\n";
            outputStream.write(host.getBytes());
            // 写完HTTP请求头后根据HTTP协议再写一个回车换行
            outputStream.write("\r\n".getBytes());
            // 把所有文本类型的实体数据发送出来
            outputStream.write(textEntity.toString().getBytes("UTF-8"));
            // 把所有文件类型的实体数据发送出来
            for (MultipartPart mpart : array) {
                StringBuilder fileExplain = new StringBuilder();
                fileExplain.append("Content-Disposition: form-data;");
                fileExplain.append("name=\"").append(mpart.getFieldName()).append("\";");
                fileExplain.append("filename=\"").append(mpart.getName()).append("\"\r\n");
                fileExplain.append("Content-Type: ").append(mpart.getContentType())
                        .append("\r\n\r\n");
                StringBuilder sb = new StringBuilder();
                sb.append("--");
                sb.append("---------------------------formbnd-12072566-abc");
                sb.append("\r\n");
                sb.append(fileExplain);
                outputStream.write(sb.toString().getBytes("UTF-8"));
                if (mpart.getStream() != null) {
                    byte[] buffer = new byte[8192];
                    int bytes = 0;
                    long pos = 0;
                    // Kept in the method-scope variable so the finally block closes it even if
                    // writing fails.
                    inputStream = mpart.getStream();
                    inputStream.skip(range);
                    while ((bytes = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytes);
                        pos += bytes;
                    }
                } else {
                    outputStream.write(mpart.getBytes(), 0, mpart.getBytes().length);
                }
                outputStream.write("\r\n".getBytes());
            }
            // 下面发送数据结束标志，表示数据已经结束
            byte[] end_data = ("--" + "---------------------------formbnd-12072566-abc" + "--\r\n").getBytes();
            outputStream.write(end_data);
            outputStream.write("1234567890".getBytes());
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    socket.getInputStream()));
            String s = reader.readLine();
            // Only the status line is read. A missing line or one without "200" leaves the row
            // unsynced, so the file is picked up again on the next scan.
            if (s == null || s.indexOf("200") == -1) {
                LogUtil.logInfo("PhotoAutoSyncManager", "upload not finished!"
                        + s + " " + currentFile.getServerPath());
            } else {
                LogUtil.logInfo("PhotoAutoSyncManager", "upload success! " + currentFile.getServerPath());
                // 同步成功后，更新同步状态表中的同步状态字段
                ContentValues values = new ContentValues();
                // filesha1 is stored here so resetSyncState, which matches rows by filesha1 and
                // userid, can later find this row.
                values.put("filepath", currentFile.getServerPath());
                values.put("filesha1", currentFile.getUploadUrl());
                values.put("syncstate", 1);
                values.put("userid", userId);
                context.getContentResolver().update(
                        PhotoSyncTable.photoSyncUri, values,
                        NetDiskDbUtil.buildWhereClause(new String[] {
                                "filepath", "userid" }),
                        new String[] { currentFile.getServerPath(), userId });
            }
            // The reader is closed only on this path; when an exception skips it, the finally
            // block still closes the socket.
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The closes run in order, and an exception from one skips the closes after it.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private UploadSession currentFile;

    /**
     * Sets the sync state back to 0 for each deleted file, matched by SHA-1 and user, so the next
     * scan queues those files again. Only rows holding a SHA-1 can match, and in this class that
     * column is written only when a row is marked synced. Null or empty input does nothing.
     */
    void resetSyncState(List<DeletedPictureFile> deletedFiles) {
        if (null == deletedFiles || deletedFiles.size() == 0) {
            return;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        String whereClause = NetDiskDbUtil.buildWhereClause(new String[] {
                "filesha1",
                "userid" });
        String[] whereArgs = null;
        ContentValues values = null;
        for (DeletedPictureFile deletedFile : deletedFiles) {
            values = new ContentValues();
            values.put("syncstate", 0);
            whereArgs = new String[] { deletedFile.getSha1(), userId };
            ops.add(ContentProviderOperation.newUpdate(PhotoSyncTable.photoSyncUri)
                    .withValues(values).withSelection(whereClause, whereArgs).build());
        }
        // With a single entry, values and whereArgs still hold that entry's data from the loop, so
        // a plain update is used instead of the batch.
        if (deletedFiles.size() == 1) {
            context.getContentResolver().update(PhotoSyncTable.photoSyncUri, values, whereClause,
                    whereArgs);
        } else {
            try {
                // Batch failures are printed and ignored.
                context.getContentResolver().applyBatch("com.mivaro.netdisk.db.provider", ops);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求云端返回图库中已被删除的文件
     */
    private void requestDeletedPictures() {
        StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url).append("files/getDeletedPicture?");
        DefaultNetworkRequest task = new DefaultNetworkRequest(url.toString());
        task.queryParams.put("userId", userId);
        // Spaces are removed from the device model, so "A B" is sent as "AB".
        String phoneInfo = Build.MODEL;
        phoneInfo = phoneInfo.replaceAll(" ", "");
        task.queryParams.put("mobilePattern", phoneInfo);
        try {
            // A RequestException is ignored, so a failed request does not stop the scan.
            NetworkManager.getInstance().execute(task, new DeletedFilesCallback(this));
        } catch (RequestException e) {
        }
    }

    public void setSyncHandler(UploadEventHandler syncHandler) {
        this.syncHandler = syncHandler;
    }

    public void setAutoSyncEnabled(boolean autoSyncEnabled) {
        this.autoSyncEnabled = autoSyncEnabled;
    }

    /**
     * Starts the thread only when not running. Thread.start may be called only once per thread, so
     * after closeManager a caller gets a new instance from getInstance.
     */
    public void startSync() {
        if (!this.running) {
            LogUtil.logDebug("PhotoAutoSyncManager", "startManager");
            this.running = true;
            this.start();
        }
    }

    public void setNeedsScan(boolean needsScan) {
        this.needsScan = needsScan;
    }

    /**
     * Ends the loop after its current pass, empties the queue and drops the singleton; the thread
     * itself is not joined.
     */
    public void closeManager() {
        LogUtil.logDebug("PhotoAutoSyncManager", "closeManager()");
        this.running = false;
        this.queueEmpty = true;
        pendingFiles.clear();
        PhotoAutoSyncManager.releaseInstance();
    }

    public List<String> getPendingFiles() {
        return this.pendingFiles;
    }

    public boolean isAutoSyncEnabled() {
        return this.autoSyncEnabled;
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isIdle() {
        return this.idle;
    }

    @Override
    public void run() {
        while (running) {
            if (needsScan) {
                // needsScan is cleared first, so after a null result the next pass skips scanning
                // and goes straight to the queue check.
                String albumIdString[] = NetDiskDbUtil.getAsyncAlbumIds(context);
                this.needsScan = false;
                if (null == albumIdString) {
                    this.queueEmpty = true;
                    continue;
                }
                if (syncHandler != null) {
                    // 1000 is sent when a scan with at least one album begins.
                    syncHandler.sendEmptyMessage(1000);
                }
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                for (String album : albumIdString) {
                    List<String> pictures = FileCategoryHelper
                            .listBucketPaths(context, Integer.parseInt(album));
                    for (String picture : pictures) {
                        File tmp = new File(picture);
                        // Only existing regular files without a row for this user get a new
                        // state-0 row; rows that already exist keep their state.
                        if (tmp.exists() && !tmp.isDirectory()) { // 存在并且为非文件夹
                            if (!NetDiskDbUtil.hasSyncState(context, userId, picture)) {
                                ContentValues values = new ContentValues();
                                values.put("filepath",
                                        tmp.getAbsolutePath());
                                values.put("userid", userId);
                                values.put("syncstate", 0);
                                ops.add(ContentProviderOperation
                                        .newInsert(PhotoSyncTable.photoSyncUri).withValues(values)
                                        .build());
                            }
                        }
                    }
                }
                if (ops.size() > 0) {
                    try {
                        // All new rows go in one batch; on failure the error is printed and the
                        // scan continues with whatever rows exist.
                        context.getContentResolver().applyBatch("com.mivaro.netdisk.db.provider", ops);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                    }
                }

                // Called after the new rows are inserted and before the unsynced rows are read.
                requestDeletedPictures();

                // 查询所有未同步过的文件并加入pendingFiles队列待处理
                pendingFiles.clear();

                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(
                            PhotoSyncTable.photoSyncUri,
                            new String[] { "filepath" },
                            NetDiskDbUtil.buildWhereClause(new String[] {
                                    "userid",
                                    "syncstate" }),
                            new String[] { userId, "0" }, null);
                    // Query errors are swallowed, so the queue holds whatever paths were read
                    // before the failure, or none.
                    while (cursor.moveToNext()) {
                        String serverPath = cursor.getString(cursor
                                .getColumnIndex("filepath"));
                        pendingFiles.add(serverPath);
                    }
                } catch (Exception e) {
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
            // Recomputed on every pass, including passes without a scan, so both removals and
            // closeManager's clear are picked up.
            if (pendingFiles.size() == 0) {
                queueEmpty = true; // 队列空
            } else {
                queueEmpty = false;
            }
            // All three conditions must hold; otherwise the loop idles, sending 1001 and sleeping
            // two seconds.
            if (!queueEmpty && ToolUtils.isWifiConnected(context) && autoSyncEnabled) {
                this.idle = false;
                if (syncHandler != null) {
                    // 1002 carries the number of still-queued paths in arg1; it is sent when a
                    // path is taken and again after an upload attempt or a direct sync.
                    Message msgSyncOK = syncHandler.obtainMessage(1002);
                    msgSyncOK.arg1 = pendingFiles.size();
                    syncHandler.sendMessage(msgSyncOK);
                }
                String serverPath;
                try {
                    // closeManager can empty the list from another thread between the size check
                    // and this removal, so it may throw; the pass is then retried.
                    serverPath = pendingFiles.remove(0);
                } catch (IndexOutOfBoundsException e) {
                    continue;
                }
                currentFile = buildFileRecord(serverPath);
                // A skipped path stays at state 0 in the table and comes back on the next scan.
                if (null == currentFile) {// 跳过该文件
                    continue;
                }
                if (requestUpload(currentFile)) {
                    // The server's range becomes the session size and is passed to postMultipart
                    // as the resume offset.
                    currentFile.setSize(Long.parseLong(uploadInfo.range));
                    if (uploadInfo.isNeedUpload()) {// 继续普通级别上传
                        File file = new File(currentFile.getServerPath());
                        Map<String, String> params = new HashMap<String, String>();
                        String para = uploadInfo.buildPolicy(currentFile);
                        String uploadUrl = uploadInfo.buildUploadUrl(currentFile);
                        LogUtil.logInfo("PhotoAutoSyncManager", "param " + para);
                        LogUtil.logInfo("PhotoAutoSyncManager", "uploadUrl " + uploadUrl);
                        // Without a policy or upload URL the file is left unsynced.
                        if (para == null || uploadUrl == null) {
                            continue;
                        }
                        params.put("req_params", para);
                        MultipartPart part = new MultipartPart(file.getName(), file, "file",
                                "application/octet-stream");
                        MultipartPart[] parts = new MultipartPart[] { part };
                        postMultipart(uploadUrl, params, parts, currentFile.getSize());
                        // Sent whatever the upload outcome; the table state shows whether the file
                        // was synced.
                        if (syncHandler != null) {
                            Message msgSyncOK = syncHandler.obtainMessage(1002);
                            msgSyncOK.arg1 = pendingFiles.size();
                            syncHandler.sendMessage(msgSyncOK);
                        }
                    } else {// 秒传成功
                        if (syncHandler != null) {
                            Message msgSyncOK = syncHandler.obtainMessage(1002);
                            msgSyncOK.arg1 = pendingFiles.size();
                            syncHandler.sendMessage(msgSyncOK);
                        }

                        // 记下秒传成功的项目
                        LogUtil.logInfo("PhotoAutoSyncManager", "秒传成功 success! " + currentFile.getServerPath());
                        // No data is sent on this path; the row is marked synced with its SHA-1,
                        // just as after a successful POST.
                        ContentValues values = new ContentValues();
                        values.put("filepath", currentFile.getServerPath());
                        values.put("filesha1", currentFile.getUploadUrl());
                        values.put("syncstate", 1);
                        values.put("userid", userId);
                        context.getContentResolver().update(
                                PhotoSyncTable.photoSyncUri,
                                values,
                                NetDiskDbUtil.buildWhereClause(new String[] {
                                        "filepath",
                                        "userid" }),
                                new String[] { currentFile.getServerPath(), userId });
                    }
                }
            } else {// 睡眠2s
                try {
                    // idle is set before sleeping so isIdle reports true while waiting; an
                    // interrupt only ends the sleep early.
                    this.idle = true;
                    if (syncHandler != null) {
                        Message msgUpdateCount = syncHandler.obtainMessage(1001);
                        syncHandler.sendMessage(msgUpdateCount);
                    }
                    sleep(2 * 1000);
                } catch (Exception e) {
                }
            }
        }// while
    }

    /**
     * Only clears the static reference; a running thread keeps looping until closeManager clears
     * running.
     */
    public static void releaseInstance() {
        PhotoAutoSyncManager.instance = null;
    }

    /**
     * True after releaseInstance until the next getInstance.
     */
    public static boolean isReleased() {
        return PhotoAutoSyncManager.instance == null;
    }
}
