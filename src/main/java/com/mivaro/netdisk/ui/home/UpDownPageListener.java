/*
 * Keeps UpDownManagerActivity.currentFragment pointing at the page the pager shows, and refreshes
 * that fragment on every scroll state change and scroll step.
 */
package com.mivaro.netdisk.ui.home;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.mivaro.netdisk.ui.frame.FragmentCallback;

class UpDownPageListener implements OnPageChangeListener {

    final UpDownManagerActivity activity;

    UpDownPageListener(UpDownManagerActivity act) {
        activity = act;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // This runs many times per swipe, so currentFragment must already be set before the first
        // scroll.
        activity.currentFragment.refresh();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.currentFragment.refresh();
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentFragment = (FragmentCallback) activity.taskFragments.get(position);
    }
}
