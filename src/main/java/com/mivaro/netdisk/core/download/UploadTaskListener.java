/*
 * Keeps the upload notification of UpDownloadService in step with UploadManager. Every callback
 * reads four counters from getUploadStats and passes them in the same order to
 * updateUploadNotification, with no priority check. Progress refreshes are throttled through the
 * service's size field, which this class uses as a timestamp, while other events refresh at once.
 */
package com.mivaro.netdisk.core.download;

import com.mivaro.netdisk.core.upload.UploadItem;
import com.mivaro.netdisk.core.upload.UploadManager;

class UploadTaskListener implements TaskListener<UploadItem> {

    /*  ------------------- 属性 ----------------------  */
    final UpDownloadService service;

    /*  ------------------- 构造方法 ----------------------  */
    UploadTaskListener(UpDownloadService service) {
        this.service = service;
    }

    @Override
    public void onCompleted(UploadItem info) {
        int counts[] = UploadManager.getInstance().getUploadStats();
        service.updateUploadNotification(counts[0], counts[1], counts[2], counts[3]);
    }

    @Override
    public void onError(UploadItem info, Throwable ex) {
        int counts[] = UploadManager.getInstance().getUploadStats();
        service.updateUploadNotification(counts[0], counts[1], counts[2], counts[3]);
    }

    @Override
    public void onCompletedAll(UploadItem... infos) {
        // Only an empty batch is skipped; the items themselves are never read.
        if (infos.length == 0)
            return;
        int counts[] = UploadManager.getInstance().getUploadStats();
        service.updateUploadNotification(counts[0], counts[1], counts[2], counts[3]);
    }

    // 进度通知至少间隔2秒刷新一次
    @Override
    public void onProgress(UploadItem info) {
        // service.size holds the time of the last progress refresh here, so refreshes come
        // at least 2000 ms apart.
        if (System.currentTimeMillis() - service.size >= 2000) {
            int counts[] = UploadManager.getInstance().getUploadStats();
            service.updateUploadNotification(counts[0], counts[1], counts[2], counts[3]);
            // The timestamp is taken after the refresh, so the next 2000 ms window starts once
            // this update has finished.
            service.size = System.currentTimeMillis();
        }
    }

    @Override
    public void onStarted(UploadItem info) {
        int counts[] = UploadManager.getInstance().getUploadStats();
        service.updateUploadNotification(counts[0], counts[1], counts[2], counts[3]);
    }

    @Override
    public void onPaused(UploadItem info) {
        int counts[] = UploadManager.getInstance().getUploadStats();
        service.updateUploadNotification(counts[0], counts[1], counts[2], counts[3]);
    }
}
