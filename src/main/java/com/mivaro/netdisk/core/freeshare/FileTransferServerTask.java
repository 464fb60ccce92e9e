/*
 * Holds the receiving side's session state and control-protocol handling for subclasses that run
 * the accept loop. A receiver thread feeds frames from clientSocket into handleMessage. Status 1
 * records the peer and answers with this user's name and photo, 2 adds announced files to files, 3
 * queues the matching entry for a data-receiving thread, and 4 marks entries finished. Outgoing
 * frames go through the synchronized sendMessage, while sendMessageTo writes a single frame to
 * another socket. stopServer interrupts this thread and the receiver and closes both sockets.
 */
package com.mivaro.netdisk.core.freeshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.model.PageInfo;
import com.mivaro.netdisk.model.WifiAccount;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileTransferServerTask extends Thread {
    private String tag = "FileTransferServerTask";
    /**
     * Created by the subclass's run and closed only in stopServer.
     */
    protected ServerSocket serverSocket;
    /**
     * The first accepted connection, which carries all control messages. readMessage and the
     * cached streams need it set before the receiver thread starts.
     */
    protected Socket clientSocket;
    protected Context context;
    protected List<DownloadItem> files = new ArrayList<DownloadItem>();
    /**
     * Entries from files, queued by status-3 announcements. Each data connection takes one, in
     * announcement order.
     */
    protected LinkedBlockingQueue<DownloadItem> pendingQueue = new LinkedBlockingQueue<DownloadItem>();
    protected ServerMessageReceiverThread messageReceiver;
    protected DataInputStream input;
    protected DataOutputStream output;
    /**
     * Once status 1 is handled, the password holds the client's IP address, and the accept loop
     * compares each data connection against it.
     */
    protected WifiAccount userInfo = new WifiAccount();

    public FileTransferServerTask(Context context) {
        this.context = context;
    }

    /**
     * The frame layout matches the client's: a status int, a length int, then that many bytes.
     * Reads use the stream cached from clientSocket.
     */
    PageInfo readMessage(Socket socket) throws IOException {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setStatus(getInput().readInt());
        pageInfo.setRetryCount(getInput().readInt());
        pageInfo.setMessage(new String(ToolUtils.readBytes(getInput(), pageInfo.getRetryCount())));
        return pageInfo;
    }

    /**
     * Writes the client's avatar into the head-photo folder, named after the client-supplied
     * username. It skips the write when that name would resolve outside the folder.
     */
    private void saveBitmap(Bitmap bitmap, String username) {
        String dir = String.valueOf(SuningNetDiskApplication.getInstance().getSettings().getHeadPhotoDir());
        String filepath = dir + File.separator + username;
        if (!isInsideDir(dir, filepath)) {
            LogUtil.logDebug(tag, "The head photo path is outside the head photo folder");
            return;
        }
        ToolUtils.saveBitmap(bitmap, filepath);
    }

    /**
     * Canonical-path containment check. For example, dir /data/heads with the name a/../b resolves
     * to /data/heads/b and passes, while ../b resolves beside the folder and fails. An IOException
     * counts as outside.
     */
    private static boolean isInsideDir(String dir, String filepath) {
        try {
            String base = new File(dir + File.separator + ".").getCanonicalPath();
            String target = new File(filepath).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Set by startServer and cleared by stopServer; it is only read through isRunning.
     */
    private boolean running = false;

    /**
     * Sends the given entries as a status-4 finished update. A write failure is reported as a
     * disconnect.
     */
    private void sendFileList(List<DownloadItem> updateList) {
        try {
            JSONArray fileArray = new JSONArray();
            for (DownloadItem entry : updateList) {
                JSONObject json = new JSONObject();
                json.put("fid", entry.getSerial());
                json.put("name", entry.getPath());
                json.put("size", entry.getSize());
                fileArray.put(json);
            }
            JSONObject json = new JSONObject();
            json.put("files", fileArray);
            PageInfo newPageInfo = new PageInfo();
            newPageInfo.setStatus(4);
            newPageInfo.setMessage(json.toString());
            newPageInfo.setRetryCount(json.toString().getBytes().length);
            sendMessage(newPageInfo);
        } catch (Exception e) {
            e.printStackTrace();
            reportDisconnect(userInfo);
        }
    }

    /**
     * The body is parsed as JSON before the switch, so any frame whose body is not a JSON object
     * throws. The receiver thread then reports a disconnect.
     */
    final void handleMessage(PageInfo pageInfo) throws IOException, JSONException {
        LogUtil.logInfo(tag, "The MessageInfo is " + pageInfo.getMessage());
        JSONObject headJson = new JSONObject(pageInfo.getMessage());
        switch (pageInfo.getStatus()) {
            case 1:
                JSONObject json = headJson.getJSONObject("userinfo");
                userInfo.setUserName(json.getString("username"));
                // The client's address on the control socket is stored as password. It later
                // decides which extra connections are accepted as data.
                userInfo.setPassword(clientSocket.getInetAddress().getHostAddress());
                if (json.getString("headphoto").length() > 0) {
                    userInfo.setAvatar(ToolUtils.base64ToBitmap(json.getString("headphoto")));
                    saveBitmap(userInfo.getAvatar(), userInfo.getUserName());
                }
                sendAction(context, "update_client_userinfo");

                // Replies with this device's user info so the client can finish its own status-1
                // handling and broadcast success.
                json = new JSONObject();
                json.put("username", SuningNetDiskApplication.getInstance().getSettings().getUsername());
                if (SuningNetDiskApplication.getInstance().getUserPhoto() != null) {
                    json.put("headphoto", ToolUtils.bitmapToBase64(SuningNetDiskApplication.getInstance().getUserPhoto()));
                } else {
                    json.put("headphoto", "");
                }
                JSONObject data = new JSONObject();
                data.put("userinfo", json);
                PageInfo pageInfo2 = new PageInfo();
                pageInfo2.setStatus(1);
                pageInfo2.setMessage(data.toString());
                pageInfo2.setRetryCount(pageInfo2.getMessage().getBytes().length);
                sendMessage(pageInfo2);
                sendAction(context, "free_share_connect_success");
                break;
            case 2:
                json = headJson;
                JSONArray jsonArray = json.getJSONArray("files");
                List<DownloadItem> newFiles = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject fileJson = jsonArray.getJSONObject(i);
                    DownloadItem fileEntry = new DownloadItem();
                    fileEntry.setSerial(fileJson.getInt("fid"));
                    fileEntry.setPath(fileJson.getString("name"));
                    fileEntry.setSize(fileJson.getLong("size"));
                    newFiles.add(fileEntry);
                }
                // Appended with no duplicate check, so repeating the same fid, name and size adds
                // a second entry, and indexOf lookups only ever find the first.
                files.addAll(newFiles);
                sendAction(context, "free_share_get_file_list");
                break;

            case 3:
                json = headJson.getJSONObject("fileinfo");
                DownloadItem fileEntry = new DownloadItem();
                fileEntry.setSerial(json.getInt("fid"));
                fileEntry.setPath(json.getString("name"));
                fileEntry.setSize(json.getLong("size"));
                // An announcement for a file not in files queues nothing, so the next data
                // connection keeps waiting on the queue.
                int index = files.indexOf(fileEntry);
                if (index >= 0) {
                    DownloadItem localEntry = files.get(index);
                    pendingQueue.add(localEntry);
                }
                break;
            case 4:
                json = headJson;
                JSONArray jsonArray2 = json.getJSONArray("files");
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject fileJson = jsonArray2.getJSONObject(i);
                    fileEntry = new DownloadItem();
                    fileEntry.setSerial(fileJson.getInt("fid"));
                    fileEntry.setPath(fileJson.getString("name"));
                    fileEntry.setSize(fileJson.getLong("size"));
                    // Matched through equals on the rebuilt entry. Unknown entries are skipped,
                    // and the broadcast below is sent regardless.
                    int index2 = files.indexOf(fileEntry);
                    if (index2 >= 0) {
                        DownloadItem localEntry = files.get(index2);
                        localEntry.setFinished(true);
                    }
                }
                sendAction(context, "free_share_task_update");
                break;
            default:
                break;
        }
    }

    private DataInputStream getInput() throws IOException {
        if (input == null) {
            input = new DataInputStream(clientSocket.getInputStream());
        }
        return input;

    }

    private DataOutputStream getOutput() throws IOException {
        if (output == null) {
            output = new DataOutputStream(clientSocket.getOutputStream());
        }
        return output;
    }

    /**
     * Every entry is marked finished, and only those that had neither completed nor been finished
     * are reported to the client in one status-4 message.
     */
    public void sendPendingFiles() {
        List<DownloadItem> updateList = new ArrayList<DownloadItem>();
        for (DownloadItem entry : files) {
            if (!entry.isDownloadComplete() && !entry.isFinished()) {
                updateList.add(entry);
            }
            entry.setFinished(true);
        }
        if (updateList.size() > 0) {
            sendFileList(updateList);
            broadcastIntent(new Intent("free_share_task_update"));
        }
    }

    public void sendAction(Context context, String action) {
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    protected void broadcastIntent(Intent intent) {
        context.sendBroadcast(intent);
    }

    /**
     * Tests the account it is given. Callers pass userInfo, whose password is set only after the
     * handshake, so an earlier failure broadcasts a connect error.
     */
    protected void reportDisconnect(WifiAccount userInfo) {
        if (userInfo == null || userInfo.getPassword() == null) {
            sendAction(context, "free_share_connect_error");
        } else {
            sendAction(context, "free_share_disconnection");
        }
    }

    /**
     * Synchronized so the receiver thread's handshake reply and frames from markFileFinished or
     * sendPendingFiles callers do not interleave. Each frame is flushed.
     */
    protected synchronized void sendMessage(PageInfo pageInfo) throws IOException {
        LogUtil.logInfo(tag, "sendMessage");
        getOutput().writeInt(pageInfo.getStatus());
        getOutput().writeInt(pageInfo.getRetryCount());
        getOutput().write(pageInfo.getMessage().getBytes());
        getOutput().flush();

    }

    /**
     * Builds a new stream on the given socket for a one-off frame; the accept loop uses it to
     * answer connections that are not the paired peer.
     */
    protected void sendMessageTo(Socket client, PageInfo pageInfo) throws IOException {
        DataOutputStream output = new DataOutputStream(client.getOutputStream());
        output.writeInt(pageInfo.getStatus());
        output.writeInt(pageInfo.getRetryCount());
        output.write(pageInfo.getMessage().getBytes());
        output.flush();
    }

    /**
     * Starts the subclass's run. A Thread can be started only once, so a stopped server object
     * cannot be started again.
     */
    public void startServer() {
        start();
        running = true;
    }

    /**
     * Called when a file has been received. It marks the local entry, echoes it to the client as a
     * status-4 update, and broadcasts its fid under fileIndex.
     */
    public void markFileFinished(DownloadItem entry) {
        int index = files.indexOf(entry);
        if (index >= 0) {
            DownloadItem localEntry = files.get(index);
            localEntry.setFinished(true);
            List<DownloadItem> updateList = new ArrayList<DownloadItem>();
            updateList.add(localEntry);
            sendFileList(updateList);
            Intent intent = new Intent("free_share_task_update");
            intent.putExtra("fileIndex", entry.getSerial());
            broadcastIntent(intent);
        }
    }

    /**
     * Interrupting does not unblock ServerSocket.accept, but closing serverSocket does. The accept
     * loop then leaves through its catch and reports a disconnect.
     */
    public void stopServer() {
        running = false;
        interrupt();
        if (messageReceiver != null) {
            messageReceiver.interrupt();
        }
        try {
            if (clientSocket != null) {
                clientSocket.close();
                clientSocket = null;
            }
            if (serverSocket != null) {
                serverSocket.close();
                serverSocket = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            clientSocket = null;
        }
    }

    public WifiAccount getUserInfo() {
        return userInfo;
    }

    public boolean isRunning() {
        return running;
    }

    public List<DownloadItem> getFiles() {
        return files;
    }
}
