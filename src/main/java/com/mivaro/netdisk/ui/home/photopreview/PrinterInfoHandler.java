package com.mivaro.netdisk.ui.home.photopreview;

import android.os.Handler;
import android.os.Message;

/**
 * Runs once the location lookup answers: shows the printers read from the asset list and closes
 * the locating dialog.
 */
class PrinterInfoHandler extends Handler {
    final ClosePrinterActivity activity;

    PrinterInfoHandler(ClosePrinterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (activity.printerInfos != null) {
            activity.printerInfoAdapter.addItems(activity.printerInfos);
            activity.printerInfoAdapter.notifyDataSetChanged();
        }
    }
}
