/*
 * Handles a tap on a found receiver by asking the bound client service to join that access point,
 * passing the scan result's SSID and capability string.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.net.wifi.ScanResult;

import com.mivaro.netdisk.model.WifiAccount;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.view.OnSelectListener;

class FindReceiverItemClickListener implements OnSelectListener {
    final FindReceiverActivity activity;
    
    FindReceiverItemClickListener(FindReceiverActivity activity) {
        this.activity = activity;
    }

    public void onSelect(WifiAccount wifiAccount) {
        // 选择一个接收端建立连接
        if (!activity.isConnecting) {
            LogUtil.logInfo(activity.TAG, "ReceiverOnclickListener connecting");
            ScanResult scanResult = wifiAccount.getScanResult();
            String capabilities = scanResult.capabilities;
            String ssid = scanResult.SSID;
            // Taps are ignored while an attempt is in progress, and clientService must already be
            // bound. On success this also turns scanning off; on failure the flag stays false and
            // a failure toast is shown.
            if (activity.clientService.connectToAp(ssid, capabilities)) {
                activity.isConnecting = true;
                activity.clientService.setScanEnabled(false);
            } else {
                activity.isConnecting = false;
                activity.showToast("连接失败");
            }
        }
    }

}
