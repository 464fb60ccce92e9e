/*
 * Drives the sending side of a hotspot file share as a single shared thread. run waits for the
 * host at serverHost, opens the control socket on port 29768, and starts a reader thread and a
 * file-sending thread. It then sends this user's name and photo as a status-1 message. sendFiles
 * announces files with a status-2 list and queues them for the sender, and completion is exchanged
 * as status-4 updates matched against the files list. Control frames are a status int, a
 * byte-length int, then that many bytes. stopTransfer interrupts both helpers, closes the socket
 * and drops the shared instance.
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
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileTransferClientTask extends Thread {
    /** 接收方（热点）地址，测试时指向 127.0.0.1 */
    public static String serverHost = "192.168.43.1";
    /**
     * Shared instance. A Thread can be started only once, so stopTransfer clears this and the next
     * getInstance call builds a fresh object.
     */
    private static FileTransferClientTask instance;
    private boolean running;
    /**
     * Control socket used by the reader thread, writeMessage and the greeting in run. It stays
     * null until run connects.
     */
    Socket socket;
    private ClientMessageReceiverThread messageReceiver;
    private ClientFileTransferThread fileTransferThread;
    /**
     * Both streams are created lazily from socket on first use and then cached for the life of
     * this instance.
     */
    private DataInputStream input;
    private DataOutputStream output;
    String tag = "FileTransferClientTask";
    private Context context;
    /**
     * Every file announced in this session, searched by equality when finish updates arrive.
     * pendingQueue holds the items still waiting for the sender thread.
     */
    private List<DownloadItem> files = new ArrayList<DownloadItem>();
    LinkedBlockingQueue<DownloadItem> pendingQueue = new LinkedBlockingQueue<DownloadItem>();
    /**
     * Filled from the server's status-1 reply. Its password field holds this device's local
     * address on the control socket, and reportError treats a non-null value as proof that the
     * handshake completed.
     */
    private WifiAccount userInfo = new WifiAccount();

    private FileTransferClientTask(Context context) {
        this.running = false;
        this.context = context;
    }

    /**
     * Not synchronized; the context from the first call is kept until stopTransfer clears the
     * instance.
     */
    public static FileTransferClientTask getInstance(Context context) {
        if (instance == null) {
            instance = new FileTransferClientTask(context);
        }
        return instance;
    }

    /**
     * Reads one frame: the status, then a length stored in retryCount, then exactly that many
     * bytes decoded with the default charset. All reads go through the stream cached from the
     * control socket. For example, status 5 with length 12 consumes 4 + 4 + 12 bytes.
     */
    PageInfo readMessage(Socket socket) throws IOException {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setStatus(getInput().readInt());
        pageInfo.setRetryCount(getInput().readInt());
        pageInfo.setMessage(new String(ToolUtils.readBytes(getInput(), pageInfo.getRetryCount())));
        return pageInfo;
    }

    /**
     * Stores the peer's avatar in the head-photo folder under the peer-supplied username. It first
     * checks that the resolved path stays inside that folder.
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
     * Compares canonical paths so that ".." segments are resolved first. Adding a trailing
     * separator to the base stops a sibling such as /heads2 from matching /heads. For example, dir
     * /sdcard/heads with the name ../x resolves to /sdcard/x and returns false. A resolution error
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

    void broadcastIntent(Intent intent) {
        context.sendBroadcast(intent);
    }

    /**
     * Dispatches on status: 1 stores the server's user info, 4 marks the listed files finished, 5
     * relays the busy text, and other codes are ignored. Malformed JSON throws, and the reader
     * thread then treats it like a lost connection.
     */
    void handleMessage(PageInfo pageInfo) throws JSONException {
        LogUtil.logInfo(tag, "The Message data is " + pageInfo.getMessage());
        switch (pageInfo.getStatus()) {
            case 1:
                JSONObject json = new JSONObject(pageInfo.getMessage());
                json = json.getJSONObject("userinfo");
                userInfo.setUserName(json.getString("username"));
                // The address recorded here is this device's own end of the control socket, not
                // the server's.
                userInfo.setPassword(socket.getLocalAddress().getHostAddress());
                // An empty headphoto string means the peer sent no avatar, so no bitmap is decoded
                // or saved.
                if (json.getString("headphoto").length() > 0) {
                    userInfo.setAvatar(ToolUtils.base64ToBitmap(json.getString("headphoto")));
                    saveBitmap(userInfo.getAvatar(), userInfo.getUserName());
                }
                sendAction(context, "update_server_userinfo");
                sendAction(context, "free_share_connect_success");
                break;
            case 4:
                json = new JSONObject(pageInfo.getMessage());
                JSONArray jsonArray = json.getJSONArray("files");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject fileJson = jsonArray.getJSONObject(i);
                    DownloadItem fileEntry = new DownloadItem();
                    fileEntry.setSerial(fileJson.getInt("fid"));
                    fileEntry.setPath(fileJson.getString("name"));
                    fileEntry.setSize(fileJson.getLong("size"));
                    // Each entry is rebuilt from fid, name and size and found with indexOf, so
                    // matching relies on DownloadItem.equals. Entries with no match are skipped.
                    int index = files.indexOf(fileEntry);
                    if (index >= 0) {
                        DownloadItem localEntry = files.get(index);
                        localEntry.setFinished(true);
                    }
                }
                sendAction(context, "free_share_task_update");
                break;

            case 5:
                Intent intent = new Intent("free_share_server_busy");
                intent.putExtra("message", pageInfo.getMessage());
                broadcastIntent(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Synchronized because the sender thread, the greeting in run and caller threads all write to
     * one stream. The lock keeps a frame's three writes together.
     */
    synchronized void writeMessage(PageInfo pageInfo) throws IOException {
        getOutput().writeInt(pageInfo.getStatus());
        getOutput().writeInt(pageInfo.getRetryCount());
        getOutput().write(pageInfo.getMessage().getBytes());
    }

    /**
     * Reports the given entries as finished in one status-4 list, using the fid, name and size
     * keys the server uses to find its own entries. A write failure is reported as a connection
     * error.
     */
    private void sendFileUpdate(List<DownloadItem> updateList) {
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
            PageInfo pageInfo = new PageInfo();
            pageInfo.setStatus(4);
            pageInfo.setMessage(json.toString());
            pageInfo.setRetryCount(json.toString().getBytes().length);
            writeMessage(pageInfo);
        } catch (Exception e) {
            e.printStackTrace();
            reportError();
        }
    }

    /**
     * Does nothing when not connected, so files passed before run connects or after the socket
     * closes are dropped. The list is written first and only then added to files and the queue, so
     * the sender never announces a file the server has not been told about. If the write throws,
     * nothing is queued.
     */
    private void sendFileList(List<DownloadItem> newFiles) {
        if (socket == null || socket.isClosed()) {
            return;
        } else {
            try {
                JSONArray fileArray = new JSONArray();
                for (DownloadItem entry : newFiles) {
                    JSONObject json = new JSONObject();
                    json.put("fid", entry.getSerial());
                    json.put("name", entry.getPath());
                    json.put("size", entry.getSize());
                    fileArray.put(json);
                }
                JSONObject json = new JSONObject();
                json.put("files", fileArray);
                PageInfo pageInfo = new PageInfo();
                pageInfo.setStatus(2);
                pageInfo.setMessage(json.toString());
                pageInfo.setRetryCount(json.toString().getBytes().length);
                writeMessage(pageInfo);
                files.addAll(newFiles);
                pendingQueue.addAll(newFiles);
                sendAction(context, "free_share_send_file_list");
            } catch (Exception e) {
                e.printStackTrace();
                reportError();
            }

        }
    }

    private DataInputStream getInput() throws IOException {
        if (input == null) {
            input = new DataInputStream(socket.getInputStream());
        }
        return input;
    }

    private DataOutputStream getOutput() throws IOException {
        if (output == null) {
            output = new DataOutputStream(socket.getOutputStream());
        }
        return output;
    }

    /**
     * start runs run on a new thread. Calling it twice on the same object throws
     * IllegalThreadStateException.
     */
    public void startTransfer() {
        start();
        running = true;
    }

    public void sendAction(Context context, String action) {
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    /**
     * Called when a send completes. It marks the local copy, tells the server with a one-item
     * status-4 update, and broadcasts the fid under fileIndex.
     */
    public void markFileFinished(DownloadItem entry) {
        int index = files.indexOf(entry);
        if (index >= 0) {
            DownloadItem localEntry = files.get(index);
            localEntry.setFinished(true);
            List<DownloadItem> updateList = new ArrayList<DownloadItem>();
            updateList.add(localEntry);
            sendFileUpdate(updateList);
            Intent intent = new Intent("free_share_task_update");
            intent.putExtra("fileIndex", entry.getSerial());
            broadcastIntent(intent);
        }
    }

    public void sendFiles(List<DownloadItem> newFiles) {
        sendFileList(newFiles);
    }

    /**
     * The sender thread leaves through InterruptedException from take. The reader stays blocked
     * until closing the socket makes its read fail; it then reports through reportError before its
     * loop sees the interrupt.
     */
    public void stopTransfer() {
        running = false;
        if (fileTransferThread != null) {
            fileTransferThread.interrupt();
        }
        if (messageReceiver != null) {
            messageReceiver.interrupt();
        }

        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            socket = null;
        }
        instance = null;
    }

    /**
     * Every file is marked finished, but only entries that were neither downloaded nor already
     * finished go to the server. The peer then marks those finished too. With nothing left over,
     * no message or broadcast is sent.
     */
    public void sendPendingFiles() {
        List<DownloadItem> updateList = new ArrayList<DownloadItem>();
        for (DownloadItem download : files) {
            if (!download.isDownloadComplete() && !download.isFinished()) {
                updateList.add(download);
            }
            download.setFinished(true);
        }
        if (updateList.size() > 0) {
            sendFileUpdate(updateList);
            broadcastIntent(new Intent("free_share_task_update"));
        }
    }

    /**
     * The password is set only once the status-1 reply is handled, so an error before that is a
     * failed connect and an error after it is a dropped link.
     */
    protected void reportError() {
        if (userInfo == null || userInfo.getPassword() == null) {
            sendAction(context, "free_share_connect_error");
        } else {
            sendAction(context, "free_share_disconnection");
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

    @Override
    public void run() {
        // isReachable waits up to 3000 ms per probe, and the loop has no attempt limit. Any
        // exception from here on is reported through reportError.
        try {
            // Wait until the hotspot gateway answers
            while (!InetAddress.getByName(serverHost).isReachable(3000)) {
                ;
            }
            socket = new Socket(serverHost, 29768);
            // Both helper threads start before the greeting is written, so the reader is already
            // waiting when the server's status-1 reply arrives.
            messageReceiver = new ClientMessageReceiverThread(this);
            fileTransferThread = new ClientFileTransferThread(this);
            messageReceiver.start();
            fileTransferThread.start();
            JSONObject json = new JSONObject();
            json.put("username", SuningNetDiskApplication.getInstance().getSettings().getUsername());
            if (SuningNetDiskApplication.getInstance().getUserPhoto() != null) {
                json.put("headphoto", ToolUtils.bitmapToBase64(SuningNetDiskApplication.getInstance().getUserPhoto()));
            } else {
                json.put("headphoto", "");
            }
            JSONObject data = new JSONObject();
            data.put("userinfo", json);
            PageInfo pageInfo = new PageInfo();
            pageInfo.setStatus(1);
            pageInfo.setMessage(data.toString());
            // The length is the byte count of the JSON text. It can exceed the character count for
            // non-ASCII names and grows large with an embedded Base64 photo.
            pageInfo.setRetryCount(pageInfo.getMessage().getBytes().length);
            writeMessage(pageInfo);
        } catch (Exception e) {
            e.printStackTrace();
            reportError();
        }
    }

}
