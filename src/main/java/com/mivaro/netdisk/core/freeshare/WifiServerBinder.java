package com.mivaro.netdisk.core.freeshare;

import android.os.Binder;

/**
 * 接收方服务的Binder，绑定的界面由它取得服务
 */
public class WifiServerBinder extends Binder {

    final WifiApServerService service;

    WifiServerBinder(WifiApServerService service) {
        this.service = service;
    }

    public WifiApServerService getService() {
        return service;
    }
}
