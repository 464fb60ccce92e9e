/*
 * Restores the logged-in user for screens that extend it: when the application holds no user, it
 * loads the one saved in settings and closes the screen if none is saved.
 */
package com.mivaro.netdisk;

import android.os.Bundle;

import com.mivaro.netdisk.model.UserInfo;

/**
 * 当前用户信息为空时，从保存的用户信息中恢复，无法恢复则关闭
 */

public class SuningNetDiskSecondActivity extends SuningNetDiskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SuningNetDiskApplication.getInstance().getUserInfo() == null) {
            UserInfo item = SuningNetDiskApplication.getInstance().getSettings().getUserInfo();
            if (item != null) {
                SuningNetDiskApplication.getInstance().setUserInfo(item);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Exceptions from the parent's teardown are caught and dropped so they do not escape
        // onDestroy.
        try {
            super.onDestroy();
        } catch (Exception e) {
        }
    }
}
