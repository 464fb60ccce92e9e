package com.mivaro.netdisk.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.netdisk.utils.tools.LogonHelper;
import com.mivaro.netdisk.utils.tools.LogonResult;

/**
 * 自动登录的结果：失败时之后点下载、转存会打开登录界面
 */
class LogonReceiver extends BroadcastReceiver {
    final MessageActivity activity;

    LogonReceiver(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogonResult result = (LogonResult) intent.getSerializableExtra(LogonHelper.EXTRA_LOGON_RESULT);
        activity.needLogon = result != LogonResult.LOGON_SUCCESS;
    }
}
