/*
 * Dialog button listener that only dismisses its dialog; onClick never reads the stored
 * InboxActivity.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.DialogInterface;

/**
 * 取消按钮监听类
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final InboxActivity activity;

    CancelClickListener(InboxActivity inboxActivity) {
        activity = inboxActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
