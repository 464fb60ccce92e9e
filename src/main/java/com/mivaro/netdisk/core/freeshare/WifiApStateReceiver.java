/*
 * Reacts to Wi-Fi state broadcasts by driving the transfer server of the owning
 * WifiApServerService: an enabled state starts the server unless it is already running, a disabled
 * state stops it, and all other states are only logged.
 */
package com.mivaro.netdisk.core.freeshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.mivaro.netdisk.utils.tools.LogUtil;

/**
 * Wifi热点状态的广播接收器 </br>
 * 
 */
class WifiApStateReceiver extends BroadcastReceiver {

    /**
     * Owning service whose transferTask is started and stopped here; set once at construction.
     */
    final WifiApServerService service;

    WifiApStateReceiver(WifiApServerService wifiApServerService) {
        this.service = wifiApServerService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra yields -1, which matches no case and is logged at debug
        // level by the default branch.
        int stateInt = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
        // Each numeric label shares its branch with the named WifiManager constant above it, so
        // either value leads to the same action.
        switch (stateInt) {
        case WifiManager.WIFI_STATE_DISABLING:
        case 10: // Android Wifi API defined
            LogUtil.logInfo("WifiApServerService", "wifi ap disabling");
            break;
        case WifiManager.WIFI_STATE_ENABLED:
        case 13: // Android Wifi API defined
            LogUtil.logInfo("WifiApServerService", "wifi ap enabled");
            // The running check keeps a repeated enabled broadcast from starting the server a
            // second time.
            if (!service.transferTask.isRunning()) {
                service.transferTask.startServer();
            }
            break;
        case WifiManager.WIFI_STATE_ENABLING:
        case 12: // Android Wifi API defined
            LogUtil.logInfo("WifiApServerService", "wifi ap enabling");
            break;
        case WifiManager.WIFI_STATE_DISABLED:
        case 11: // Android Wifi API defined
            LogUtil.logInfo("WifiApServerService", "wifi ap disabled");
            // No isRunning check here, so every disabled broadcast calls stopServer, even when no
            // server was started.
            service.transferTask.stopServer();
            break;
        case WifiManager.WIFI_STATE_UNKNOWN:
        case 14:
            LogUtil.logInfo("WifiApServerService", "wifi ap failed");
            break;
        default:
            LogUtil.logDebug("WifiApServerService", "wifi ap state = " + stateInt);
            break;
        }

    }

}
