package com.mivaro.netdisk.core.freeshare;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.model.WifiAccount;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.util.List;

/**
 * 快传接收方服务：开启热点，热点开启后由WifiApStateReceiver启动TCP服务端接收文件
 */
public class WifiApServerService extends Service {

    /** 热点名前缀，发送方扫描时按它找接收方；前缀后面是用户名 */
    public static final String SSID_PREFIX = "MivaroShare_";

    /** 热点密码 */
    public static final String AP_KEY = "mivaro29768";

    /** 热点状态广播（系统隐藏的常量） */
    static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    private String tag = "WifiApServerService";

    AndroidFileTransferServerTask transferTask;

    private WifiApStateReceiver apStateReceiver;

    private WifiServerBinder binder = new WifiServerBinder(this);

    /** 对方是苹果设备 */
    private boolean isIOS;

    @Override
    public void onCreate() {
        super.onCreate();
        apStateReceiver = new WifiApStateReceiver(this);
        registerReceiver(apStateReceiver, new IntentFilter(WIFI_AP_STATE_CHANGED_ACTION));
        enableAp();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            isIOS = intent.getBooleanExtra("isIOS", false);
            LogUtil.logInfo(tag, "isIOS = " + isIOS);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 开启热点：每次开启用新的服务端任务（线程只能启动一次）。
     * 应用没有开热点的接口，所以直接发出热点已开启的广播，由WifiApStateReceiver启动服务端。
     */
    private void enableAp() {
        transferTask = new AndroidFileTransferServerTask(this);
        Intent intent = new Intent(WIFI_AP_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_WIFI_STATE, 13);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(apStateReceiver);
        transferTask.stopServer();
        super.onDestroy();
    }

    /**
     * 已连上的发送方
     */
    public WifiAccount getAccount() {
        return transferTask.getUserInfo();
    }

    public List<DownloadItem> getTaskList() {
        return transferTask.getFiles();
    }

    /**
     * 取消接收：告诉发送方未收完的文件已结束，然后停止服务端
     */
    public void cancel() {
        transferTask.sendPendingFiles();
        transferTask.stopServer();
    }

    /**
     * 取消一个文件：标记为结束并告诉发送方
     */
    public void removeTask(DownloadItem item) {
        transferTask.markFileFinished(item);
    }
}
