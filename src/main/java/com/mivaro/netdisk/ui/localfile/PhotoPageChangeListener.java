/*
 * Tracks which pager page is current in LocalPhotoActivity. It calls refresh on the current
 * fragment whenever the pager scrolls or its scroll state changes.
 */
package com.mivaro.netdisk.ui.localfile;

import android.support.v4.view.ViewPager;

import com.mivaro.netdisk.ui.frame.FragmentCallback;

/**
 * 相册页面切换事件监听类
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final LocalPhotoActivity activity;

    PhotoPageChangeListener(LocalPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        activity.currentFragment.refresh();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        activity.currentFragment.refresh();
    }

    @Override
    public void onPageSelected(int position) {
        // Only page selection updates currentFragment; the refresh calls act on whatever fragment
        // it held at that moment.
        activity.currentFragment = (FragmentCallback) activity.fragments.get(position);
    }

}
