/*
 * Forwards upload events from the sync manager to AlbumBackupFragment's loading animation and
 * status line, through the fragment's package-visible views.
 */
package com.mivaro.netdisk.ui.databackup;

import com.mivaro.netdisk.core.upload.UploadEventHandler;

/**
 * 根据备份进度更新界面
 */
class BackupProgressListener extends UploadEventHandler {
    final AlbumBackupFragment fragment;

    BackupProgressListener(AlbumBackupFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (!fragment.loadingView.isRunning())
            fragment.loadingView.start();
        fragment.taskInfoView.setText("准备备份中...");
    }

    @Override
    public void onProgress(int progress) {
        // A progress of 0 means nothing is left; any other value is the remaining count, so 7
        // shows 剩余7张.
        if (progress == 0) {
            fragment.taskInfoView.setText("备份完成");
        } else {
            if (!fragment.loadingView.isRunning())
                fragment.loadingView.start();
            fragment.taskInfoView.setText("剩余" + progress + "张");
        }
    }

    @Override
    public void onFinish() {
        fragment.loadingView.stop();
        // Once the animation stops, updateTaskInfo sets the final status text.
        fragment.updateTaskInfo();
    }
}
