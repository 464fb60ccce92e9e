/*
 * Holds one value per share button; ShareDialog sets it on click and switches on it in share.
 */
package com.mivaro.netdisk.ui.home;

enum ShareTarget {
    WXin, WXinCircle, Email, Sms, QT, CopyUrl, Other
}
