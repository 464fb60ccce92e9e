package com.mivaro.netdisk.core.freeshare;

import android.content.Intent;

import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.utils.tools.DownloadCallback;

/**
 * 发送一个文件的回调：进度和结束都以广播告知界面。
 * FileTransfer.sendFile 发完调onSuccess，中途被停下调onFailure，这里都只发广播。
 * 结束时不发“完成”消息给接收方：只有接收方判定文件是否完整。
 */
class FileSendCallback implements DownloadCallback {

    final ClientFileTransferThread thread;

    FileSendCallback(ClientFileTransferThread thread) {
        this.thread = thread;
    }

    @Override
    public void onProgress(int serial, long total, long speed) {
        Intent intent = new Intent("free_share_task_progress");
        intent.putExtra("fileIndex", serial);
        intent.putExtra("speed", speed);
        thread.task.broadcastIntent(intent);
    }

    @Override
    public void onSuccess(DownloadItem item) {
        Intent intent = new Intent("free_share_task_update");
        intent.putExtra("fileIndex", item.getSerial());
        thread.task.broadcastIntent(intent);
    }

    @Override
    public void onFailure(DownloadItem item) {
        onSuccess(item);
    }
}
