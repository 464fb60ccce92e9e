/*
 * Reads framed messages from the client task's control socket in a loop and passes each one to
 * handleMessage. On any read or handling failure it sets its own interrupt flag, which ends the
 * loop, and reports the error once.
 */
package com.mivaro.netdisk.core.freeshare;

import com.mivaro.netdisk.model.PageInfo;

class ClientMessageReceiverThread extends Thread {

    final FileTransferClientTask task;

    ClientMessageReceiverThread(FileTransferClientTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        while (!currentThread().isInterrupted()) {
            try {
                PageInfo pageInfo = task.readMessage(task.socket);
                task.handleMessage(pageInfo);
            } catch (Exception e) {
                e.printStackTrace();
                this.interrupt();
                task.reportError();
            }
        }
    }
}
