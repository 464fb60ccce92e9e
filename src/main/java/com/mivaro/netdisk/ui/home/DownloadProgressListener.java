/*
 * Receives download events but reacts only to the activity's current preview download. Progress
 * updates the tip text in the preview dialog, and an error or completion closes the dialog and
 * mutes the handler. Completion also opens the downloaded file.
 */
package com.mivaro.netdisk.ui.home;

import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.download.DownloadTaskInfo;
import com.mivaro.netdisk.core.download.ResultHandler;
import com.mivaro.netdisk.utils.tools.FileOpenUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

class DownloadProgressListener extends ResultHandler<DownloadTaskInfo> {

  final SafeBoxActivity activity;

  DownloadProgressListener(SafeBoxActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgress(DownloadTaskInfo info) {
    // Events for other tasks are ignored; the match is decided by the task's equals method.
    if (!info.equals(activity.downloadTask)) {
      return;
    }

    TextView tipView = (TextView) activity.previewDialog
        .findViewById(R.id.progress_tip);
    // Builds text of the form tempPath(downloaded/total); both byte counts are turned into strings
    // before ToolUtils formats them.
    tipView.setText(info.getTempFilePath()
        + "("
        + ToolUtils.formatFileSize(info.getDownloadedBytes()
            + "")
        + "/"
        + ToolUtils.formatFileSize(info.getFileSize()
            + "") + ")");
  }

  @Override
  public void onError(DownloadTaskInfo info, Throwable e) {
    if (!info.equals(activity.downloadTask)) {
      return;
    }

    activity.previewDialog.dismiss();
    // Mutes this handler and removes the failed task from the manager before showing the failure
    // toast.
    setMuted(true);
    DownloadManager.getInstance().removeTask(activity.downloadTask);
    activity.showToast((CharSequence) "下载失败");
  }

  @Override
  public void onCompleted(DownloadTaskInfo result) {
    if (!result.equals(activity.downloadTask)) {
      return;
    }

    activity.previewDialog.dismiss();
    setMuted(true);
    // Opens the finished file from its local path, using the activity as context.
    FileOpenUtil.openFile(result.getLocalPath(), activity);
  }

  @Override
  public void onCompletedAll(DownloadTaskInfo... results) {
    // empty method
  }

}
