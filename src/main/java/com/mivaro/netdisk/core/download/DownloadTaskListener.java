/*
 * Keeps the download notification of UpDownloadService in step with DownloadManager. Each callback
 * acts only for priority-1 tasks, then reads four counters from getTipCounts and passes them in
 * the same order to updateDownloadNotification. Progress refreshes are throttled through the
 * service's shared stime field, while start, pause, error and completion refresh at once.
 */
package com.mivaro.netdisk.core.download;

class DownloadTaskListener implements TaskListener<DownloadTaskInfo> {

    /*  ------------------- 属性 ----------------------  */
    final UpDownloadService service;

    /*  ------------------- 基本方法 ----------------------  */
    DownloadTaskListener(UpDownloadService service) {
        this.service = service;
    }
    @Override
    public void onCompleted(DownloadTaskInfo info) {
        // Tasks from buildDownloadRecords start with priority 1; those made by
        // createDownloadRecord start with 2 and do not refresh the notification here.
        if (info.getPriority() == 1) {
            int counts[] = DownloadManager.getInstance().getTipCounts();
            service.updateDownloadNotification(counts[0], counts[1], counts[2], counts[3]);
        }
    }

    @Override
    public void onError(DownloadTaskInfo info, Throwable ex) {
        if (info.getPriority() == 1) {
            int counts[] = DownloadManager.getInstance().getTipCounts();
            service.updateDownloadNotification(counts[0], counts[1], counts[2], counts[3]);
        }
    }

    @Override
    public void onCompletedAll(DownloadTaskInfo... infos) {
        if (infos.length == 0)
            return;
        // Only the first task's priority is checked, so a mixed batch is judged by whichever task
        // comes first.
        if (infos[0].getPriority() == 1) {
            int counts[] = DownloadManager.getInstance().getTipCounts();
            service.updateDownloadNotification(counts[0], counts[1], counts[2], counts[3]);
        }
    }

    // 进度通知至少间隔2秒刷新一次
    @Override
    public void onProgress(DownloadTaskInfo info) {
        if (info.getPriority() == 1) {
            // The service's stime marks the last refresh, so refreshes come at least 2000
            // ms apart.
            if (System.currentTimeMillis() - service.stime >= 2000) {
                int counts[] = DownloadManager.getInstance().getTipCounts();
                service.updateDownloadNotification(counts[0], counts[1], counts[2], counts[3]);
                service.stime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onStarted(DownloadTaskInfo info) {
        // A start is handled exactly like a completion: the notification is refreshed from the
        // current counts.
        onCompleted(info);
    }

    @Override
    public void onPaused(DownloadTaskInfo info) {
        if (info.getPriority() == 1) {
            int counts[] = DownloadManager.getInstance().getTipCounts();
            service.updateDownloadNotification(counts[0], counts[1], counts[2], counts[3]);
        }
    }
}
