package com.mivaro.netdisk.core.freeshare;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.model.WifiAccount;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.wifi.WifiApClientManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 快传发送方服务：扫描接收方的热点，连上后由FileTransferClientTask发送文件
 */
public class WifiApClientService extends Service {

    /** 两次扫描的间隔 */
    static final long SCAN_INTERVAL = 3000;

    private String tag = "WifiApClientService";

    private WifiApClientManager clientManager;

    private FileTransferClientTask transferTask;

    private List<WifiAccount> apList = new ArrayList<WifiAccount>();

    private boolean scanEnabled = true;

    private Handler handler = new Handler(Looper.getMainLooper());

    private ScanRunnable scanRunnable = new ScanRunnable();

    private ScanResultReceiver scanReceiver = new ScanResultReceiver();

    private WifiClientBinder binder = new WifiClientBinder(this);

    @Override
    public void onCreate() {
        super.onCreate();
        clientManager = WifiApClientManager.getInstance((WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE));
        clientManager.enableWifi();
        transferTask = FileTransferClientTask.getInstance(this);
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        handler.post(scanRunnable);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(scanRunnable);
        unregisterReceiver(scanReceiver);
        transferTask.stopTransfer();
        clientManager.restore(true);
        super.onDestroy();
    }

    /**
     * 扫描结果中按热点名前缀找出接收方，名字是前缀后面的用户名
     */
    final void updateApList() {
        List<WifiAccount> newList = new ArrayList<WifiAccount>();
        List<ScanResult> results = clientManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (result.SSID != null && result.SSID.startsWith(WifiApServerService.SSID_PREFIX)) {
                    WifiAccount account = new WifiAccount();
                    account.setScanResult(result);
                    account.setUserName(result.SSID.substring(WifiApServerService.SSID_PREFIX.length()));
                    if (!newList.contains(account)) {
                        newList.add(account);
                    }
                }
            }
        }
        apList = newList;
        sendBroadcast(new Intent("update_receiver_list"));
    }

    public List<WifiAccount> getApList() {
        return apList;
    }

    /**
     * 已连上的接收方
     */
    public WifiAccount getAccount() {
        return transferTask.getUserInfo();
    }

    /**
     * 连接接收方的热点；连接请求被接受后开始传输，传输线程会等到接收方可达再连上它
     */
    public boolean connectToAp(String ssid, String capabilities) {
        LogUtil.logInfo(tag, "connect to " + ssid);
        WifiConfiguration config = clientManager.createConfiguration(clientManager.getSecurityType(capabilities),
                ssid, WifiApServerService.AP_KEY);
        if (!clientManager.connect(config)) {
            return false;
        }
        if (!transferTask.isRunning()) {
            transferTask.startTransfer();
        }
        return true;
    }

    public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
        handler.removeCallbacks(scanRunnable);
        if (enabled) {
            handler.post(scanRunnable);
        }
    }

    public void addTasks(List<DownloadItem> tasks) {
        transferTask.sendFiles(tasks);
    }

    public List<DownloadItem> getTaskList() {
        return transferTask.getFiles();
    }

    /**
     * 没有文件，或每个文件都已发完或已结束
     */
    public boolean isAllDone() {
        for (DownloadItem item : transferTask.getFiles()) {
            if (!item.isFinished() && !item.isDownloadComplete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 取消一个文件：移出待发队列，标记为结束并告诉接收方
     */
    public void removeTask(DownloadItem item) {
        transferTask.pendingQueue.remove(item);
        transferTask.markFileFinished(item);
    }

    /**
     * 断开：告诉接收方未发完的文件已结束，然后断开连接
     */
    public void disconnect() {
        transferTask.sendPendingFiles();
        transferTask.stopTransfer();
    }

    /**
     * 定时扫描，直到关闭扫描
     */
    class ScanRunnable implements Runnable {
        @Override
        public void run() {
            if (scanEnabled) {
                clientManager.startScan();
                handler.postDelayed(this, SCAN_INTERVAL);
            }
        }
    }

    /**
     * 扫描结果到达时更新接收方列表
     */
    class ScanResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (scanEnabled) {
                updateApList();
            }
        }
    }
}
