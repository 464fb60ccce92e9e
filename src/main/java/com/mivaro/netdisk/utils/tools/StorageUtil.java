/*
 * Reports whether external storage is mounted by comparing the platform storage state with
 * "mounted".
 */
package com.mivaro.netdisk.utils.tools;

import android.os.Environment;

public class StorageUtil {
    private static String sdcardPath = Environment.getExternalStorageDirectory() + "/";

    public static boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }
}
