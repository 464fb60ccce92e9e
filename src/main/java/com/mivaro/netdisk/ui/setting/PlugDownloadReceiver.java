/*
 * Reacts to a DownloadManager broadcast: when its download id equals one of the two ids the plugin
 * center stored, it opens the downloaded file with a package-archive view intent. Any exception is
 * caught and only logged, so the user sees nothing when it fails.
 */
package com.mivaro.netdisk.ui.setting;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.utils.tools.LogUtil;

/**
 * 下载广播接收器
 */
public class PlugDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // -1 is returned when the extra is absent.
            long ret = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);// 完成下载的id
            long aviaryId = SuningNetDiskApplication.getInstance().getSettings().getAviaryDownloadId();// 图片美化插件id
            long mediaId = SuningNetDiskApplication.getInstance().getSettings().getMediaDownloadId(); // 视频插件id
            if (ret == aviaryId || ret == mediaId) {
                // 执行安装操作
                DownloadManager dm = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(dm.getUriForDownloadedFile(ret), "application/vnd.android.package-archive");
                // NEW_TASK is needed because a receiver's context is not an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                LogUtil.logDebug("PlugDownloadReceiver", e.getMessage());
            } else {
                LogUtil.logDebug("PlugDownloadReceiver", "happen error!");
            }
        }
    }
}
