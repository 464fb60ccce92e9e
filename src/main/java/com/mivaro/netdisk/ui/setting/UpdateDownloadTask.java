/*
 * Downloads the app update package over HTTP for UpdateDownloadService, shows progress in a
 * notification and offers installation when done. onPreExecute builds the notification and pending
 * intent in the service's shared fields and marks the update as started in settings.
 * doInBackground streams the response body to a file and publishes progress. onPostExecute clears
 * the started flag. On success it points the notification at the saved package, resets
 * version-related settings and asks the service to install; on failure it shows a toast. The
 * service stops itself in both cases.
 */
package com.mivaro.netdisk.ui.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载升级文件
 *
 */
public class UpdateDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * The owning service. This task reads and writes its notification fields, context,
     * application, download URL and lastProgress.
     */
    final UpdateDownloadService service;

    /**
     * Set in downloadFile only when the response has a body stream. onPostExecute builds the
     * install URI from it on the success path.
     */
    private File downloadedFile;

    public UpdateDownloadTask(UpdateDownloadService updateDownloadService) {
        service = updateDownloadService;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.service.notificationManager = (NotificationManager) this.service.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.service.notification = new Notification();
        // Auto-cancel removes the notification once the user taps it.
        this.service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
        this.service.notificationIntent = new Intent();
        this.service.pendingIntent = PendingIntent
                .getActivity(this.service.context, 0, this.service.notificationIntent, 0);
        this.service.notification.icon = R.drawable.ic_app;
        this.service.notification.tickerText = "开始下载";
        this.service.notification.contentView = new RemoteViews(
                this.service.getPackageName(), R.layout.update_content);
        this.service.notification.contentIntent = this.service.pendingIntent;
        // Earlier notifications from this app are cleared before id 0 is posted. Every progress
        // and completion update reuses id 0, so each one replaces the same notification.
        this.service.notificationManager.cancelAll();
        this.service.notificationManager.notify(0, this.service.notification);
        // Marks in settings that an update download is running. The flag is cleared in
        // onPostExecute, and also inside downloadFile when the last byte arrives.
        this.service.application.getSettings().setUpdateStarted(true);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Any IOException, including the status-code error thrown by downloadFile, becomes
            // false. Other exceptions are not caught here.
            downloadFile(this.service.downloadUrl);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the maximum and values[1] the current progress, matching the
        // publishProgress(100, progress) call.
        this.service.notification.contentView.setProgressBar(R.id.update_progressbar, values[0],
                values[1], false);
        this.service.notificationManager.notify(0, this.service.notification);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        this.service.application.getSettings().setUpdateStarted(false);
        if (result) {
            Uri uri = Uri.fromFile(downloadedFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Replaces the pending intent with one that opens the saved file as an Android
            // package, so tapping the completed notification starts installation.
            this.service.pendingIntent = PendingIntent.getActivity(this.service.context, 0, intent, 0);
            this.service.notification.setLatestEventInfo(this.service.context, "云盘", "下载完成,点击安装。",
                    this.service.pendingIntent);
            this.service.notificationManager.notify(0, this.service.notification);
            SuningNetDiskApplication.getInstance().getSettings().setVersion(null);
            SuningNetDiskApplication.getInstance().getSettings().setCount(0);
            SuningNetDiskApplication.getInstance().getSettings().setFirst(true);
            // 从登录页升级时还没有当前用户
            if (SuningNetDiskApplication.getInstance().getUserInfo() != null) {
                SuningNetDiskApplication.getInstance().getSettings().setIgnoreSyncPhotoAd(true);
            }
            this.service.installApk(this.service.context);
        } else {
            Toast.makeText(this.service.context, "下载失败", Toast.LENGTH_LONG).show();
        }
        // Runs whether the download succeeded or failed.
        this.service.stopSelf();
    }

    private void downloadFile(String downloadUrl) throws IOException {

        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(downloadUrl);
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        InputStream is = null;
        try {

        HttpResponse httpResponse = httpClient.execute(httpGet);

        HttpEntity httpEntity = httpResponse.getEntity();
        is = httpEntity.getContent();
        long size = httpEntity.getContentLength();

        int resCode = httpResponse.getStatusLine().getStatusCode();

        // Only 200 and 206 count as success. Any other status throws, and doInBackground turns
        // that into false.
        if (resCode != 200 && resCode != 206) {
            throw new IOException("服务器返回错误");
        }

        if (is != null) {
            // Saves to the root of external storage when it is mounted, otherwise to the
            // application's cache directory. The file name is the same in both cases, so a new
            // download overwrites the previous one.
            File file = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED) ?
                    new File(
                            Environment.getExternalStorageDirectory(),
                            "SNCloud.apk") : new File(
                    this.service.application.getCacheDir(),
                    "SNCloud.apk");
            downloadedFile = file;

            fos = new FileOutputStream(file);
            bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            float total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len; // 总共下载的大小
                // Percentage of the content length, wrapped by the modulo. For example, 512 of
                // 1024 bytes gives 50, while 1024 of 1024 gives 100 % 100 = 0, which the next
                // check replaces with 100.
                int progress = (int) (total / size * 100 % 100);
                if ((long) total == size) {
                    this.service.application.getSettings().setUpdateStarted(false);
                    progress = 100;
                }
                // Progress is published only when the value changes, so the notification is
                // redrawn at most once per percentage step.
                if (this.service.lastProgress != progress) {
                    publishProgress(100, progress);
                    this.service.lastProgress = progress;
                }
            }
        }

        if (fos != null) {
            // 将缓存数据写入文件
            fos.flush();
            // 释放资源
            fos.close();
        }
        if (bis != null)
            bis.close();
        } finally {
            // The finally block closes the file and the raw stream even after an error and shuts
            // down the HTTP client's connections. Any error from closing is swallowed by
            // closeQuietly.
            closeQuietly(fos);
            closeQuietly(is);
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Closes c if it is not null and ignores any IOException thrown by close.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

}
