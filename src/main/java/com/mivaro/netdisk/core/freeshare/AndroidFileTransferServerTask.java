/*
 * Runs the receiving side's accept loop on a fixed port. The first accepted socket becomes the
 * control connection and gets a ServerMessageReceiverThread. Each later socket whose address
 * equals the one stored in userInfo gets a new AndroidFileReceiverThread. Sockets from other
 * addresses get a status-5 message and are closed. Any exception ends the loop and is reported as
 * a disconnect, including the one accept throws when stopServer closes the server socket.
 */
package com.mivaro.netdisk.core.freeshare;

import android.content.Context;

import com.mivaro.netdisk.model.PageInfo;

import java.net.ServerSocket;
import java.net.Socket;

public class AndroidFileTransferServerTask extends FileTransferServerTask {
    String tag = "AndroidFileTransferServerTask";

    public AndroidFileTransferServerTask(Context context) {
        super(context);
    }

    @Override
    public void run() {
        try {
            // The client connects to this same port 29768 both for its control socket and for
            // every file-data socket.
            serverSocket = new ServerSocket(29768);
            while (!currentThread().isInterrupted()) {
                Socket socket = serverSocket.accept();
                if (clientSocket == null) {
                    clientSocket = socket;
                    messageReceiver = new ServerMessageReceiverThread(this);
                    messageReceiver.start();
                } else {
                    // Further connections from the paired peer carry file data; anyone else is told the server is busy
                    if (userInfo.getPassword().equalsIgnoreCase(socket.getInetAddress().getHostAddress())) {
                        new AndroidFileReceiverThread(this, socket).start();
                    } else {
                        PageInfo pageInfo = new PageInfo();
                        pageInfo.setStatus(5);
                        pageInfo.setMessage("对方正在与其他人传输文件，请稍后再试~");
                        // The length field holds the byte count of the encoded message rather than
                        // its character count, because each Chinese character takes several bytes.
                        pageInfo.setRetryCount(pageInfo.getMessage().getBytes().length);
                        try {
                            // sendMessageTo builds its own stream on this socket, so the paired
                            // peer's control stream is never written here.
                            sendMessageTo(socket, pageInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            socket.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportDisconnect(userInfo);
        }
    }
}
