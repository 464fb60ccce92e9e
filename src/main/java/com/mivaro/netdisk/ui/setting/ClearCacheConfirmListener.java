/*
 * Confirm button handler for the clear-cache dialog. It starts a ClearCacheTask on the stored
 * cache path, which does the work in the background, and dismisses the dialog immediately.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    private final String cachePath;

    ClearCacheConfirmListener(SettingActivity activity, String cachePath) {
        this.activity = activity;
        this.cachePath = cachePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 清空文件夹
        new ClearCacheTask(activity).execute(cachePath);
        dialog.dismiss();
    }
}
