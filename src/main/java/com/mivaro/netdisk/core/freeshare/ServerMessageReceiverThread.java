/*
 * Reads frames from the server task's control connection and hands each to handleMessage until
 * interrupted. A failure in either step sets the thread's own interrupt flag, which ends the loop
 * after a single disconnect report.
 */
package com.mivaro.netdisk.core.freeshare;

import com.mivaro.netdisk.model.PageInfo;

public class ServerMessageReceiverThread extends Thread {

    final FileTransferServerTask task;

    protected ServerMessageReceiverThread(FileTransferServerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        while (!currentThread().isInterrupted()) {
            try {
                PageInfo pageInfo = task.readMessage(task.clientSocket);
                task.handleMessage(pageInfo);
            } catch (Exception e) {
                e.printStackTrace();
                this.interrupt();
                task.reportDisconnect(task.userInfo);
            }
        }
    }

}
