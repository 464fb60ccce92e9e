/*
 * Argument-free callback that PhotoPagerAdapter calls when a photo in a page is tapped.
 */
package com.mivaro.netdisk.ui.home.photopreview;

public interface TapCallback {
    void onTap();
}
