/*
 * Callback that reports a failure together with an integer position.
 */
package com.mivaro.netdisk.core.network;

public interface ErrorCallback {
    void onError(int position, Exception ex);
}
