/*
 * Wraps native hooks behind an initialized flag: init decides whether the native library gets set
 * up, and background-flag updates reach native code only after init(true). proxyStart goes
 * straight to native code with no such check.
 */
package com.mivaro.maa.utils;

import com.mivaro.maa.log.MaaLog;

public final class HookUtils {

    private static String tag = HookUtils.class.getSimpleName();

    private static boolean initialized;

    private static int hookState;

    /**
     * 记下应用前后台状态并交给 updateBackgroundFlag；本地库未初始化时只打印日志
     */
    public static void setHookState(int state) {
        // hookState is stored even when the flag update is dropped because init has not run.
        hookState = state;
        updateBackgroundFlag(state);
    }

    public static int proxyStart(String clientIp) {
        return startProxy(clientIp);
    }

    /**
     * JNI初始化maa
     * 
     * @param needMaaConfig
     *            为true时才调用 init
     * @return 初始化结果标识，未初始化时为 -1
     */
    public static int init(boolean needMaaConfig) {
        int ret = -1;
        if (needMaaConfig) {
            // The flag is set before maainit runs and stays true whatever maainit returns.
            initialized = true;
            ret = maainit();
        } else {
            initialized = false;
        }
        return ret;
    }

    /**
     * 设置应用前后台标识
     * 
     * @param foreFlag
     *            ，initialized==false时，只打印日志。
     */
    public static void updateBackgroundFlag(int foreFlag) {
        if (initialized) {
            setAppBckgroundFlag(foreFlag);
        } else {
            MaaLog.log(tag, "该函数依赖库未进行初始化");
        }
    }

    private static native int startProxy(String clientIp);

    private static native int maainit();

    private static native void setAppBckgroundFlag(int ret);

}
