/*
 * Serves SearchActivity's prebuilt fragments to the pager, one per tab title; the length of the
 * title array sets the page count.
 */
package com.mivaro.netdisk.ui.frame;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mivaro.netdisk.utils.tools.LogUtil;

class SearchPagerAdapter extends FragmentPagerAdapter {

    final SearchActivity activity;

    public SearchPagerAdapter(SearchActivity activity,FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.logInfo(  activity.TAG,"destroy the " + position + " Item");
        super.destroyItem(container, position, object);
        // Besides the base class's detach, the fragment is removed in its own committed
        // transaction, so it is dropped from the manager instead of being kept detached.
        activity.getSupportFragmentManager().beginTransaction().remove((Fragment) object).commit();

    }

    @Override
    public int getCount() {
        return SearchActivity.tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance instead of creating one, so fragments needs at least as many
        // entries as tabTitles.
        return activity.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return SearchActivity.tabTitles[position];

    }

}
