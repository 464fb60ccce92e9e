/*
 * Supplies LocalPhotoActivity's pager with fragments from the activity's fragments list and page
 * titles from its tabTitles array.
 */
package com.mivaro.netdisk.ui.localfile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * 相册页面切换发生管理类
 */
class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    final LocalPhotoActivity activity;

    public PhotoPagerAdapter(LocalPhotoActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
        super.destroyItem(arg0, arg1, arg2);
    }

    @Override
    public int getCount() {
        // The page count comes from tabTitles, so fragments must hold at least that many entries
        // for getItem to succeed at every position.
        return LocalPhotoActivity.tabTitles.length;
    }

    @Override
    public Fragment getItem(int arg0) {
        return (Fragment) activity.fragments.get(arg0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return LocalPhotoActivity.tabTitles[position];
    }
}
