/*
 * Reacts to download events for the fragment's current preview download and drives its progress
 * dialog. Each handler first checks that the event's task equals fragment.downloadTask, so events
 * for other tasks are ignored. A progress event rewrites the dialog's progress_tip text. An error
 * dismisses the dialog, removes the task and shows a failure toast, and completion dismisses the
 * dialog and opens the downloaded file.
 */
package com.mivaro.netdisk;

import android.widget.TextView;

import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.download.DownloadTaskInfo;
import com.mivaro.netdisk.core.download.ResultHandler;
import com.mivaro.netdisk.utils.tools.FileOpenUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

class DownloadCallback extends ResultHandler<DownloadTaskInfo> {

    private final SuningNetDiskFragment fragment;

    DownloadCallback(SuningNetDiskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(DownloadTaskInfo task) {
        if (task.equals(fragment.downloadTask)) {
            // Looks the TextView up through the dialog, so the dialog's content view must keep the
            // progress_tip id.
            TextView progressTip = (TextView) fragment.progressDialog
                    .findViewById(R.id.progress_tip);
            // Both sizes go to formatFileSize as strings, giving text shaped like
            // path(downloaded/total).
            String text = task.getTempFilePath()
                    + "("
                    + ToolUtils.formatFileSize(task.getDownloadedBytes() + "")
                    + "/"
                    + ToolUtils.formatFileSize(task.getFileSize() + "")
                    + ")";

            progressTip.setText(text);

        }
    }

    @Override
    public void onError(DownloadTaskInfo task, Throwable error) {
        if (task.equals(fragment.downloadTask)) {
            fragment.progressDialog.dismiss();
            setMuted(true);
            DownloadManager zte = DownloadManager.getInstance();
            zte.removeTask(fragment.downloadTask);
            fragment.showMessage("下载失败");

        }
    }

    @Override
    public void onCompletedAll(DownloadTaskInfo... task) {
    }

    @Override
    public void onCompleted(DownloadTaskInfo task) {
        if (task.equals(fragment.downloadTask)) {
            fragment.progressDialog.dismiss();
            setMuted(true);
            FileOpenUtil.openFile(task.getLocalPath(), fragment.getActivity());
        }

    }

}
