/*
 * Sends queued files from the client one at a time. For each item taken from the client task's
 * pending queue, it first announces the file over the control connection as a status-3 message. It
 * then opens a fresh socket to the server's port and streams the file through FileTransfer. An
 * interrupt ends the loop; any other failure is reported and the loop moves on to the next item.
 */
package com.mivaro.netdisk.core.freeshare;

import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.model.PageInfo;
import com.mivaro.netdisk.utils.wifi.FileTransfer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.json.JSONObject;

class ClientFileTransferThread extends Thread {

    final FileTransferClientTask task;

    ClientFileTransferThread(FileTransferClientTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        while (!currentThread().isInterrupted()) {
            Socket s = null;
            try {
                // Blocks until sendFileList has queued items. An interrupt while waiting here is
                // how stopTransfer ends this thread.
                DownloadItem info = task.pendingQueue.take();

                JSONObject json = new JSONObject();
                json.put("fid", info.getSerial());
                json.put("name", info.getPath());
                json.put("size", info.getSize());
                JSONObject data = new JSONObject();
                data.put("fileinfo", json);
                PageInfo pageInfo = new PageInfo();
                pageInfo.setStatus(3);
                pageInfo.setMessage(data.toString());
                pageInfo.setRetryCount(data.toString().getBytes().length);
                // The server's receiver thread waits on its own queue, which its status-3 handling
                // fills from this announcement, before it reads the data socket opened below.
                task.writeMessage(pageInfo);

                s = new Socket(FileTransferClientTask.serverHost, 29768);
                DataOutputStream output = new DataOutputStream(s.getOutputStream());
                FileTransfer.sendFile(info, output, new FileSendCallback(this));
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                e.printStackTrace();
                task.reportError();
            } finally {
                // The data socket is closed after each file whether or not sending succeeded,
                // while the control socket stays open.
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
