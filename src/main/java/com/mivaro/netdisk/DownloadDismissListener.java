/*
 * Runs whenever the download dialog closes, whatever closes it, and calls
 * DownloadManager.onWifiConnected, pairing the onWifiDisconnected call made when a download
 * starts.
 */
package com.mivaro.netdisk;

import android.content.DialogInterface;

import com.mivaro.netdisk.core.download.DownloadManager;

class DownloadDismissListener implements android.content.DialogInterface.OnDismissListener {

    private final SuningNetDiskFragment fragment;

    DownloadDismissListener(SuningNetDiskFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        DownloadManager.getInstance().onWifiConnected();
    }
}
