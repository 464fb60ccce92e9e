package com.mivaro.netdisk.core.freeshare;

import android.os.Binder;

/**
 * 发送方服务的Binder，绑定的界面由它取得服务
 */
public class WifiClientBinder extends Binder {

    final WifiApClientService service;

    WifiClientBinder(WifiApClientService service) {
        this.service = service;
    }

    public WifiApClientService getService() {
        return service;
    }
}
