/*
 * Notified by SuperLayout once its hide circle animation has ended.
 */
package com.mivaro.netdisk.ui.frame.animation;

public interface CloseCallback {
    void onClose();
}
