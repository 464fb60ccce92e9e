package com.mivaro.netdisk.utils.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    /**
     * True when the active network is Wi-Fi that sits behind a sign-in page (captive portal), so
     * it cannot carry transfers yet.
     */
    public static boolean isWifiBlocked(Context context) {
        // The sign-in (captive portal) state is known from API 23 on.
        if (Build.VERSION.SDK_INT < 23)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        Network network = cm.getActiveNetwork();
        if (network == null)
            return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
    }
}
