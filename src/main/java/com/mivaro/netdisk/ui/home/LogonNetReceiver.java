/*
 * A connectivity broadcast receiver that tries to log in again when the network state changes
 * while no session exists. It reads Wi-Fi and mobile state and keeps the last state in a static
 * field, so only changes trigger anything. With a saved username and password it sends a login
 * request through HomeActions on the host activity. Without them it opens LogonActivity. The host
 * activity passed to the constructor is used for requests, version info and navigation.
 */
package com.mivaro.netdisk.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.ui.logon.LogonActivity;
import com.mivaro.netdisk.utils.tools.ToolUtils;

public class LogonNetReceiver extends BroadcastReceiver {
    /**
     * Static, so every instance in the process shares it: -1 no connection, 2 Wi-Fi, 1 mobile.
     */
    private static int lastNetworkState = -1;
    private SuningNetDiskActivity activity;

    public LogonNetReceiver(SuningNetDiskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Acts only when there is no user or no session id, and returns when the user has logged
        // out.
        if (SuningNetDiskApplication.getInstance().getUserInfo() == null
                || SuningNetDiskApplication.getInstance().getUserInfo().getSessionId() == null) {
            // A user who logged out on purpose is not logged back in automatically.
            if(SuningNetDiskApplication.getInstance().isLoggedOut()){
                return;
            }
            int netWorkState = -1;
            boolean isWifi = false;
            boolean isMobile = false;
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo != null && wifiNetworkInfo.isAvailable() && wifiNetworkInfo.isConnected()) {
                netWorkState = 2;
                isWifi = true;
            }
            // Mobile is checked after Wi-Fi, so when both are connected the recorded state is 1.
            NetworkInfo mobileNetworkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetworkInfo != null && mobileNetworkInfo.isAvailable() && mobileNetworkInfo.isConnected()) {
                netWorkState = 1;
                isMobile = true;
            }
            // Repeated broadcasts with the same state are ignored; for example, Wi-Fi dropping
            // (-1) and coming back (2) acts again. The state is stored before the checks below, so
            // an attempt skipped by them is not retried until the state changes.
            if (lastNetworkState != netWorkState) {
                lastNetworkState = netWorkState;
                if (isWifi || isMobile) {
                    // Automatic logon goes ahead only when ToolUtils does not report a Wi-Fi
                    // connection.
                    if (ToolUtils.isWifiConnected(context)) {
                        return;
                    }
                    String username = SuningNetDiskApplication.getInstance().getSettings().getUsername();
                    String password = SuningNetDiskApplication.getInstance().getSettings().getPassword();
                    // Both values must be present; otherwise the manual logon screen opens with
                    // isNormal set to true.
                    if (username != null && password != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("username", username);
                        bundle.putString("password", password);
                        bundle.putString("logonType", ToolUtils.getChannelCode(context,
                                "BaiduMobAd_CHANNEL"));
                        // Spaces are stripped from the device model, so "Model X 1" is sent as
                        // "ModelX1".
                        bundle.putString("mobilePattern", Build.MODEL
                                .replaceAll(" ", ""));
                        bundle.putString("mobileClientVersion",
                                ToolUtils.getVersionName(activity));
                        bundle.putString("mobileSystemVersion",
                                ToolUtils.getOsVersion(activity));
                        HomeActions.loadLogin(activity, bundle);
                    } else {
                        Intent intentFront = new Intent(activity, LogonActivity.class);
                        intentFront.putExtra("isNormal", true);
                        activity.startActivity(intentFront);
                        activity.overridePendingTransition(R.anim.activity_rightside_in,
                                R.anim.activity_leftside_out);
                    }
                }
            }
        }
    }
}
