/*
 * Receives download events for the activity's single current download task and drives its progress
 * dialog. The generic ResultHandler callbacks take Object, cast it to DownloadTaskInfo and pass it
 * to typed methods. Each typed method acts only when the task equals activity.downloadTask, so
 * events for other tasks are ignored. Progress rewrites a text line in downloadDialog. An error
 * closes the dialog, removes the task and shows a toast. Completion closes the dialog and passes
 * the local file to the activity's startAviary.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.net.Uri;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.download.DownloadTaskInfo;
import com.mivaro.netdisk.core.download.ResultHandler;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.io.File;

class DownloadProgressCallback extends ResultHandler {
    final PhotoPreviewActivity activity;

    DownloadProgressCallback(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    public void updateProgress(DownloadTaskInfo downloadTask) {
        if (downloadTask.equals(activity.downloadTask)) {
            TextView progress = (TextView) activity.downloadDialog.findViewById(R.id.progress_tip);
            // The text is the temp file path followed by downloaded and total bytes in
            // parentheses. Each byte count is made into a decimal string and then passed through
            // ToolUtils.formatFileSize, giving the form path(done/total).
            progress.setText((new StringBuilder()).append(downloadTask.getTempFilePath()).append("(")
                    .append(ToolUtils.formatFileSize((new StringBuilder()).append(downloadTask.getDownloadedBytes()).toString()))
                    .append("/")
                    .append(ToolUtils.formatFileSize((new StringBuilder()).append(downloadTask.getFileSize()).toString())).append(")")
                    .toString());
        }
    }

    public void onError(DownloadTaskInfo downloadTask, Throwable throwable) {
        if (downloadTask.equals(activity.downloadTask)) {
            activity.downloadDialog.dismiss();
            setMuted(true);
            // The task is removed from the manager after the dialog is closed, so no later
            // progress for it reaches the dialog through this task.
            DownloadManager.getInstance().removeTask(activity.downloadTask);
            activity.showToast("下载失败");
        }
    }

    @Override
    public void onProgress(Object obj) {
        updateProgress((DownloadTaskInfo) obj);
    }

    @Override
    public void onError(Object obj, Throwable throwable) {
        onError((DownloadTaskInfo) obj, throwable);
    }

    public void onBatch(DownloadTaskInfo... downloadTaskinfos) {
    }

    @Override
    public void onCompletedAll(Object... aobj) {
        // The cast needs the varargs array to be a DownloadTaskInfo[] at runtime. onBatch is
        // empty, so batch completion has no visible effect here.
        onBatch((DownloadTaskInfo[]) aobj);
    }

    @Override
    public void onCompleted(Object obj) {
        // Completion of a single task goes to onStarted, which opens the finished file.
        onStarted((DownloadTaskInfo) obj);
    }

    public void onStarted(DownloadTaskInfo downloadInfo) {
        if (downloadInfo.equals(activity.downloadTask)) {
            activity.downloadDialog.dismiss();
            setMuted(true);
            // The URI is built from the task's final local path, not the temp path shown during
            // progress.
            Uri uri = Uri.fromFile(new File(downloadInfo.getLocalPath()));
            activity.startAviary(uri);
        }
    }
}
