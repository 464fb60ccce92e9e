package com.mivaro.netdisk.ui.home.photopreview;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ClosePrinterActivity activity;

    BackClickListener(ClosePrinterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
