/*
 * Opens a received file when its row is tapped, but only once the download is complete. The local
 * path comes from the value getMd5 returns. If no file exists there, a toast reports it as
 * deleted; otherwise FileOpenUtil opens it with the activity as context. Taps on incomplete items
 * do nothing.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.utils.tools.FileOpenUtil;

import java.io.File;

class ReceivedFileClickListener implements AdapterView.OnItemClickListener {

    final ReceivingProcessActivity activity;

    ReceivedFileClickListener(ReceivingProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadItem downloadItem = activity.taskAdapter.getItem(position);
        if (downloadItem.isDownloadComplete()) {
            File localFile = new File(downloadItem.getMd5());
            if (localFile.exists()) {
                FileOpenUtil.openFile(localFile.getAbsolutePath(), activity);
            } else {
                activity.showToast("文件已被删除");
            }
        }
    }

}
