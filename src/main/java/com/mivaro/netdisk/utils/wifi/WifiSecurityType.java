/*
 * Security types that getSecurityType derives from scan capability strings and that
 * createConfiguration switches on.
 */
package com.mivaro.netdisk.utils.wifi;

public enum WifiSecurityType {
    /**
     * WIFI类型-无
     */
    TYPE_NONE,
    /**
     * WIFI类型-WEP
     */
    TYPE_WEP,
    /**
     * WIFI类型-WPA
     */
    TYPE_WPA,
    /**
     * WIFI类型-WPA2
     */
    TYPE_WPA2,
}
