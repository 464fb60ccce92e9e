/*
 * Handles a tap on a scanned Wi-Fi access point by asking the activity's client service to connect
 * with that entry's name and capability string. On success it logs and clears the service's
 * connecting flag.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.utils.tools.LogUtil;

class ApItemClickListener implements AdapterView.OnItemClickListener {

    final ScanReceiverActivity activity;

    ApItemClickListener(ScanReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ScanResult accessPoint = (ScanResult) activity.scanResults.get(position);
        String capabilities = accessPoint.capabilities;
        // The SSID field is what gets passed to connect, despite the variable's name.
        String bssid = accessPoint.SSID;

        if (activity.clientService.connect(bssid, capabilities)) {
            LogUtil.logInfo(activity.logTag, "Ap has connected!");
            activity.clientService.setConnecting(false);
        }
    }

}
