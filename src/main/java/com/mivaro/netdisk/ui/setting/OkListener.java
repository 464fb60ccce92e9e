package com.mivaro.netdisk.ui.setting;

import android.content.DialogInterface;

/**
 * 云贝说明对话框的“知道了”：关闭对话框
 */
class OkListener implements DialogInterface.OnClickListener {
    final PersonalInfoActivity activity;

    OkListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
