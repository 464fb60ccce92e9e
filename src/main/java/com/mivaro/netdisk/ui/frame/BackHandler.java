/*
 * Single-method contract: an implementer answers a back press with a boolean.
 */
package com.mivaro.netdisk.ui.frame;

public interface BackHandler {
    boolean handleBackPress();
}
