/*
 * Reacts to connectivity broadcasts by pausing or resuming downloads and uploads. It does nothing
 * before a user with a session exists. It turns the current network into a state, 2 for Wi-Fi, 1
 * for mobile and -1 for none, and skips a broadcast whose state equals the last one handled. Wi-Fi
 * or a permitted mobile network resumes both managers. An unusable network pauses them, and a
 * disallowed mobile network may show a dialog asking whether to continue.
 */
package com.mivaro.netdisk.core.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.upload.UploadManager;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.wifi.NetworkUtils;

public class NetConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static, so the last handled state is shared by every receiver instance.
     */
    private  static int lastNetState = -1;
    private String tag = "NetConnectivityReceiver";
    private AlertDialog2 dialog = null;
    @Override
    public void onReceive(Context context, Intent intent) {
        //应用未初始化时不处理
        if(SuningNetDiskApplication.getInstance() == null || SuningNetDiskApplication.getInstance().getUserInfo() == null) {
            return;
        }
        // 会话丢失(需重新登录)时不处理
        if(SuningNetDiskApplication.getInstance().getUserInfo().getSessionId() == null){
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean isWifiConnect = false;
        boolean isMobileConnect = false;
        int curState = -1;

        if (wifiInfo != null && wifiInfo.isAvailable() && wifiInfo.isConnected()) {
            // A blocked Wi-Fi network ends handling before the state is recorded, so the next
            // broadcast is evaluated again.
            if(NetworkUtils.isWifiBlocked(context)){
                return;
            }
            isWifiConnect = true;
            curState = 2;
        }
        // When both networks report connected, mobile is checked last and overwrites the state
        // with 1.
        if(mobileInfo != null && mobileInfo.isAvailable() && mobileInfo.isConnected()){
            isMobileConnect = true;
            curState = 1;
        }

        if (lastNetState == curState) {
            return;
        }

        // Resumes only on Wi-Fi, or on mobile when the mobile transfer setting is on. Mobile
        // without that setting, and no network, both pause.
        if (!isWifiConnect && (!isMobileConnect || !SuningNetDiskApplication.getInstance().getSettings().is3gUpDown())) {
            if(isMobileConnect){//仅有2,3G网络且未允许使用
                DownloadManager.getInstance().onWifiDisconnected();
                UploadManager.getInstance().onWifiDisconnect();
                // The dialog appears only when the Wi-Fi-only setting is off, at least one task is
                // waiting for Wi-Fi, and no dialog is already showing. The positive button stops
                // all and the negative one resumes all.
                if(!SuningNetDiskApplication.getInstance().getSettings().isWifi()){//不是wifi优先
                    int i =  DownloadManager.getInstance().countWifiWaitingTasks()+ UploadManager.getInstance().getWifiWaitingCount();
                    LogUtil.logDebug(tag, "Wifi is "+isWifiConnect+" GPRS is "+isMobileConnect);
                    if(dialog!=null&&dialog.isShowing()){
                        // Returning here skips the state update, so the same state will be handled
                        // again later.
                        return;
                    }
                    if (isMobileConnect && i!=0) {
                        StopAllClickListener stopAllClickListener = new StopAllClickListener(this);
                        ResumeAllClickListener resumeAllClickListener = new ResumeAllClickListener(this);
                        DialogBuilder builder = new DialogBuilder(context);
                        builder.setTitle("友情提示");
                        builder.setMessage("您的wifi链接已断开，是否继续上传/下载？");
                        builder.setPositiveButton("否", stopAllClickListener);
                        builder.setNegativeButton("是", resumeAllClickListener);
                        dialog = builder.create();
                        // A system-alert window type lets the dialog show from a receiver's
                        // context, which has no activity window.
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            }else{//无可用网络
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                DownloadManager.getInstance().onWifiDisconnected();
                UploadManager.getInstance().onWifiDisconnect();
            }
        }
        else{//当前网络是WIFI或者允许使用的2,3G网络
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            DownloadManager.getInstance().onWifiConnected();
            UploadManager.getInstance().onWifiConnect();
        }
        // Recorded only on paths that reach the end, which is what lets the early returns above be
        // retried.
        lastNetState = curState;

    }
}
