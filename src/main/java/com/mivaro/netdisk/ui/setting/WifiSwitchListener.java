/*
 * Handles SettingActivity's Wi-Fi-only switch. It saves the choice in the app settings and logs
 * each change as a StatService event.
 */
package com.mivaro.netdisk.ui.setting;

import android.widget.CompoundButton;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.upload.UploadManager;
import com.mivaro.netdisk.utils.tools.ToolUtils;

class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    WifiSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // is3gUpDown is read before it is set to false below, so whether the managers are told
        // about a disconnect depends on the flag's previous value. In every case, turning the
        // switch on leaves that flag false.
        if (isChecked) {
            SuningNetDiskApplication.getInstance().getSettings().setWifi(true);
            // 自动开关开启且当前不是WIFI网络时，通知下载和上传任务
            if (SuningNetDiskApplication.getInstance().getSettings().is3gUpDown() && !ToolUtils.isWifiConnected(activity)) {
                DownloadManager.getInstance().onWifiDisconnected();
                UploadManager.getInstance().onWifiDisconnect();
            }
            SuningNetDiskApplication.getInstance().getSettings().set3gUpDown(false);
            StatService.onEvent(activity, "WifiBoxUp", "Wifi按钮打开", 1);
        } else {
            // Turning the switch off only saves the setting and asks the activity to show its
            // mobile-network warning. The mobile transfer flag is left unchanged.
            SuningNetDiskApplication.getInstance().getSettings().setWifi(false);
            activity.showMobileNetworkWarning(activity);
            StatService.onEvent(activity, "WifiBoxOff", "Wifi按钮关闭", 1);
        }
    }
}
