/*
 * Switches the device's Wi-Fi to a given network and later puts the previous one back. A single
 * shared instance records the SSID and network id in use when it is first created.
 * createConfiguration builds a WifiConfiguration and remembers its SSID as the target. connect()
 * drops the original network and any stale entry with the same name, then adds and joins the new
 * one. restore() removes the target, either rejoins the original or turns Wi-Fi off, and clears
 * the instance so the next getInstance captures fresh state.
 */
package com.mivaro.netdisk.utils.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

public class WifiApClientManager {
    private static final String TAG = "WifiApClientManager";

    private WifiManager wifiManager;
    private static WifiApClientManager instance;
    private String originalSsid;
    /**
     * WifiInfo reports -1 when nothing is connected, which makes connect and restore skip touching
     * it; it is 0 when getConnectionInfo returned null.
     */
    private int originalNetworkId;
    private String targetSsid;

    private WifiApClientManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
        this.originalSsid = getCurrentSsid();
        this.originalNetworkId = getCurrentNetworkId();

        Log.d(TAG, "Init WifiApClientManager OriginalSSID originalNetworkId "
                + this.originalSsid + " " + originalNetworkId);
    }

    /**
     * The WifiManager argument is used only when no instance exists; later calls return the
     * existing one unchanged.
     */
    public synchronized static WifiApClientManager getInstance(
            WifiManager wifiManager) {
        if (instance == null) {
            instance = new WifiApClientManager(wifiManager);
        }
        return instance;
    }

    private WifiConfiguration findConfiguredNetwork(String SSID) {
        WifiConfiguration result = null;
        if (SSID == null) {
            return result;
        }
        List<WifiConfiguration> configuredNetworks = wifiManager
                .getConfiguredNetworks();
        if (configuredNetworks == null) {
            return null;
        } else {
            for (WifiConfiguration configuredNetwork : configuredNetworks) {
                // Configured SSIDs are stored in double quotes, so quotes are stripped from both
                // sides: abc and "abc" match, and the first match wins.
                if (configuredNetwork.SSID.replaceAll("\"", "").equals(
                        SSID.replaceAll("\"", ""))) {
                    result = configuredNetwork;
                    return result;
                }
            }
        }

        return null;
    }

    public WifiConfiguration createConfiguration(
            WifiSecurityType securityType, String SSID, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // Wrapping the SSID and keys in double quotes marks them as text rather than hex.
        config.SSID = String.format("\"%s\"", SSID);
        targetSsid = SSID;
        switch (securityType) {
            case TYPE_NONE:
                config.wepKeys[0] = "\"\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement
                        .set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case TYPE_WEP:
                config.wepKeys[0] = String.format("\"%s\"", password);
                config.wepTxKeyIndex = 0;
                config.allowedAuthAlgorithms
                        .set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.WEP40);
                config.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.WEP104);
                config.allowedKeyManagement
                        .set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case TYPE_WPA:
                config.preSharedKey = String.format("\"%s\"", password);
                config.allowedAuthAlgorithms
                        .set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedKeyManagement
                        .set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedKeyManagement
                        .set(WifiConfiguration.KeyMgmt.WPA_EAP);

                config.allowedPairwiseCiphers
                        .set(WifiConfiguration.PairwiseCipher.CCMP);
                config.allowedPairwiseCiphers
                        .set(WifiConfiguration.PairwiseCipher.TKIP);
                config.allowedPairwiseCiphers
                        .set(WifiConfiguration.PairwiseCipher.NONE);
                // TYPE_WPA and TYPE_WPA2 differ only in this protocol bit: WPA here, RSN below.
                config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                break;
            case TYPE_WPA2:
                config.preSharedKey = String.format("\"%s\"", password);
                config.allowedAuthAlgorithms
                        .set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers
                        .set(WifiConfiguration.GroupCipher.CCMP);

                config.allowedKeyManagement
                        .set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedKeyManagement
                        .set(WifiConfiguration.KeyMgmt.WPA_EAP);

                config.allowedPairwiseCiphers
                        .set(WifiConfiguration.PairwiseCipher.CCMP);
                config.allowedPairwiseCiphers
                        .set(WifiConfiguration.PairwiseCipher.TKIP);
                config.allowedPairwiseCiphers
                        .set(WifiConfiguration.PairwiseCipher.NONE);

                config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                break;
        }
        return config;
    }

    /**
     * get security type of wifi
     *
     * @param capabilities capabilities of scan result
     * @return WifiSecurityType
     */
    public WifiSecurityType getSecurityType(final String capabilities) {
        WifiSecurityType securityType = WifiSecurityType.TYPE_NONE;
        // WPA2 is tested before WPA because any string containing WPA2 also contains WPA. For
        // example, [WPA2-PSK-CCMP][ESS] gives TYPE_WPA2, [WEP][ESS] gives TYPE_WEP and [ESS] gives
        // TYPE_NONE.
        if (capabilities.indexOf("WPA2") != -1) {
            securityType = WifiSecurityType.TYPE_WPA2;
        } else if (capabilities.indexOf("WPA") != -1) {
            securityType = WifiSecurityType.TYPE_WPA;
        } else if (capabilities.indexOf("WEP") != -1) {
            securityType = WifiSecurityType.TYPE_WEP;
        } else {
            securityType = WifiSecurityType.TYPE_NONE;
        }
        return securityType;
    }

    public String getCurrentSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }

        return wifiInfo.getSSID();
    }

    public void disconnectNetwork(int networkId) {
        // disableNetwork stops automatic rejoining of that network before disconnect() drops the
        // current link.
        wifiManager.disableNetwork(networkId);
        wifiManager.disconnect();
    }

    public boolean connect(WifiConfiguration config) {
        if (config == null || wifiManager == null) {
            return false;
        }

        boolean bState = false;
        // The existing entry is looked up by the quoted SSID before anything changes;
        // findConfiguredNetwork ignores the quotes.
        WifiConfiguration tempConfig = findConfiguredNetwork(config.SSID);
        if (originalNetworkId >= 0) {
            disconnectNetwork(originalNetworkId);
        }
        if (tempConfig != null) {
            // A configuration already saved under the same SSID is disconnected and removed, so
            // only the new settings remain for that name.
            disconnectNetwork(tempConfig.networkId);
            wifiManager.removeNetwork(tempConfig.networkId);
        }

        // addNetwork returns -1 on failure, leaving the result false. Otherwise enableNetwork with
        // true disables the other configured networks, and the return value is that of
        // reconnect().
        int networkId = wifiManager.addNetwork(config);
        if (networkId == -1) {
            Log.d(TAG, "addNetwork failure,return is " + networkId);
        } else {
            wifiManager.enableNetwork(networkId, true);
            bState = wifiManager.reconnect();
        }
        return bState;
    }

    public boolean setWifiEnabled(boolean enabled) {
        return wifiManager.setWifiEnabled(enabled);
    }

    public int getCurrentNetworkId() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return 0;
        }

        return wifiInfo.getNetworkId();
    }

    public void restore(boolean reOpenWifi) {
        Log.d(TAG, "OriginalSSID is " + originalSsid + " originalNetworkId is "
                + originalNetworkId);
        // targetSsid is null until createConfiguration runs; in that case findConfiguredNetwork
        // returns null and nothing is removed.
        WifiConfiguration targetConfig = findConfiguredNetwork(targetSsid);
        if (targetConfig != null) {
            disconnectNetwork(targetConfig.networkId);
            wifiManager.removeNetwork(targetConfig.networkId);
        }

        if (reOpenWifi) {
            if (!isWifiEnabled()) {
                enableWifi();
            }

            // The original network is looked up by SSID but enabled by the id recorded at
            // creation.
            WifiConfiguration orgConfig = findConfiguredNetwork(originalSsid);
            if (orgConfig != null) {
                wifiManager.enableNetwork(originalNetworkId, true);
                wifiManager.reconnect();
            }
        } else {
            // Without reopening, the original network is re-enabled without disabling the others,
            // and Wi-Fi is switched off.
            if (originalNetworkId >= 0) {
                wifiManager.enableNetwork(originalNetworkId, false);
            }
            disableWifi();
        }

        // Clearing the shared instance makes the next getInstance record the then-current network
        // as the original.
        instance = null;
    }

    public boolean startScan() {
        return wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Both toggles check the current state first, so setWifiEnabled is called only when the state
     * would change.
     */
    public void enableWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void disableWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }


}
