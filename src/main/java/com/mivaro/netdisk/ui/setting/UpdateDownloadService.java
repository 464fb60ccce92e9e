package com.mivaro.netdisk.ui.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.mivaro.netdisk.SuningNetDiskApplication;

import java.io.File;

/**
 * 下载新版本安装包的服务：收到 downloadUrl 后用 UpdateDownloadTask 下载，通知栏显示进度，完成后安装
 */
public class UpdateDownloadService extends Service {
    Context context;
    SuningNetDiskApplication application;
    NotificationManager notificationManager;
    Notification notification;
    Intent notificationIntent;
    PendingIntent pendingIntent;
    String downloadUrl;
    int lastProgress;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        application = SuningNetDiskApplication.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("downloadUrl") != null) {
            downloadUrl = intent.getStringExtra("downloadUrl");
            lastProgress = 0;
            new UpdateDownloadTask(this).execute();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** 打开系统安装界面安装下载好的 SNCloud.apk **/
    void installApk(Context context) {
        File apk = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? new File(Environment.getExternalStorageDirectory(), "SNCloud.apk")
                : new File(application.getCacheDir(), "SNCloud.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
