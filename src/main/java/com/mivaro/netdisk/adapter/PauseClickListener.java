/*
 * Click handler for a row's pause button. On click it reads the UploadItem at its stored position
 * from the adapter and passes it to the adapter's operationListener; if none is set it only logs.
 */
package com.mivaro.netdisk.adapter;

import android.view.View;

import com.mivaro.netdisk.core.upload.UploadItem;
import com.mivaro.netdisk.utils.tools.LogUtil;

class PauseClickListener implements View.OnClickListener {

    private final int position;
    final UploadTaskListAdapter adapter;

    PauseClickListener(UploadTaskListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logDebug("UploadTaskListAdapter", "pause Btn onclick()");
        // The item is looked up at click time, so it is whatever sits at this position when the
        // click happens.
        UploadItem item = (UploadItem) adapter.getItem(position);
        if (adapter.operationListener != null) {
            adapter.operationListener.onResult(item);
        }
    }
}
