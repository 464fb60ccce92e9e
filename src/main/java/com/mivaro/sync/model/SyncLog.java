/*
 * Wraps android.util.Log info and error calls under the tag SYNC.
 */
package com.mivaro.sync.model;

import android.util.Log;

public class SyncLog {
    public static void info(String msg){
        Log.i("SYNC",msg);
    }
    public static void error(String msg){
        Log.e("SYNC",msg);
    }
}
