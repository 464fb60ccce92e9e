/*
 * Receives one file over a data connection that the server accepted from the paired peer. It takes
 * the next announced item from the server task's pending queue, which blocks until a status-3
 * message has queued one. It then streams the socket's bytes into the fast-transfer folder through
 * FileTransfer, with a callback bound to this thread. Failures are reported through the server
 * task, and the socket is closed and cleared on every exit path.
 */
package com.mivaro.netdisk.core.freeshare;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.wifi.FileTransfer;

import java.io.DataInputStream;
import java.io.File;
import java.net.Socket;

class AndroidFileReceiverThread extends Thread {

    final AndroidFileTransferServerTask task;
    private Socket socket;

    public AndroidFileReceiverThread(AndroidFileTransferServerTask task, Socket socket) {
        this.task = task;
        this.socket = socket;
    }

    @Override
    public void run() {
        DownloadItem info;
        try {
            // The item is matched to this connection only by queue position, which follows the
            // order in which status-3 announcements arrived; nothing read from this socket picks
            // the item.
            info = task.pendingQueue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // A wait that is interrupted counts as a lost link. reportDisconnect picks the error
            // or the disconnection broadcast depending on whether a peer address was recorded.
            task.reportDisconnect(task.userInfo);
            closeSocket();
            return;
        }

        // A null folder means there is no destination, so the socket is closed without reading
        // anything and without any broadcast.
        String fileDir = SuningNetDiskApplication.getInstance().getSettings().getFastTransferBoxPath();
        if (fileDir == null) {
            LogUtil.logDebug(task.tag, "The freeSharePath is null");
            closeSocket();
            return;
        } else {
            try {

                DataInputStream input = new DataInputStream(socket.getInputStream());
                FileTransfer.receiveToFile(info, input, fileDir, new FileReceiveCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
                // An item not yet marked finished means the transfer broke partway, so the link is
                // reported as lost. A finished but incomplete item instead has the file named by
                // its md5 value deleted.
                if (!info.isFinished()) {
                    task.reportDisconnect(task.userInfo);
                } else {
                    if (!info.isDownloadComplete()) {
                        File file = new File(info.getMd5());
                        file.delete();
                    }
                }
            } finally {
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                socket = null;
            }
        }
    }

    /**
     * Used on the early exits before any data is read. Close errors are only logged, and the field
     * is cleared either way.
     */
    private void closeSocket() {
        try {
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        socket = null;
    }
}
