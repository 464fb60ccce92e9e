package com.mivaro.netdisk.core.freeshare;

import android.content.Intent;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.utils.tools.DownloadCallback;

/**
 * 接收一个文件的回调。FileTransfer.receiveToFile 收完整时调onSuccess，否则调onFailure；
 * 两者都先看isFinished：已结束的文件不再标记。
 */
class FileReceiveCallback implements DownloadCallback {

    final AndroidFileReceiverThread thread;

    FileReceiveCallback(AndroidFileReceiverThread thread) {
        this.thread = thread;
    }

    @Override
    public void onProgress(int serial, long total, long speed) {
        Intent intent = new Intent("free_share_task_progress");
        intent.putExtra("fileIndex", serial);
        intent.putExtra("speed", speed);
        thread.task.broadcastIntent(intent);
    }

    /**
     * 完整收到：记入收件箱，并告诉发送方此文件已结束
     */
    @Override
    public void onSuccess(DownloadItem item) {
        if (!item.isFinished() && item.isDownloadComplete()) {
            NetDiskDbUtil.insertFileRecord(item, thread.task.getUserInfo().getUserName(),
                    SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
            thread.task.markFileFinished(item);
        }
    }

    /**
     * 没收完（文件已被删除）：同样标记为结束，界面显示已取消
     */
    @Override
    public void onFailure(DownloadItem item) {
        if (!item.isFinished()) {
            thread.task.markFileFinished(item);
        }
    }
}
