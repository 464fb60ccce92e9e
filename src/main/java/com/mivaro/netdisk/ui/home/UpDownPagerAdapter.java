/*
 * Feeds the activity's taskFragments list to a ViewPager, one page per fragment, with each page
 * titled from TAB_TITLES at the same index.
 */
package com.mivaro.netdisk.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class UpDownPagerAdapter extends FragmentPagerAdapter {

    final UpDownManagerActivity activity;

    public UpDownPagerAdapter(UpDownManagerActivity act, FragmentManager fm) {
        super(fm);
        activity = act;
    }

    /**
     * 滑动时Fragment的个数
     */
    @Override
    public int getCount() {
        return activity.taskFragments.size();
    }

    /**
     * 每个滑动中的item(Fragment)
     */
    @Override
    public Fragment getItem(int position) {
        return activity.taskFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // TAB_TITLES needs at least as many entries as taskFragments, or this throws
        // ArrayIndexOutOfBoundsException.
        return activity.TAB_TITLES[position];
    }
}
