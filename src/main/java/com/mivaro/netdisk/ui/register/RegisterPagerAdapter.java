/*
 * Serves RegisterActivity.fragments as ViewPager pages, so the page count and order follow that
 * list.
 */
package com.mivaro.netdisk.ui.register;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class RegisterPagerAdapter extends FragmentPagerAdapter {
    final RegisterActivity activity;

    public RegisterPagerAdapter(RegisterActivity registerActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = registerActivity;
    }

    @Override
    public void destroyItem(ViewGroup container, int index, Object object) {
        super.destroyItem(container, index, object);
        // Besides the detach done by super, the fragment is removed from the manager in a
        // separately committed transaction.
        activity.getSupportFragmentManager().beginTransaction().remove((Fragment) object).commit();
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public Fragment getItem(int index) {
        return activity.fragments.get(index);
    }
}
