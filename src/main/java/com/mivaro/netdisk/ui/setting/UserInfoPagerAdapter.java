/*
 * Pager adapter that serves UserInfoActivity's prebuilt fragments, one page per title. getItem
 * also makes the first page's fragment the activity's initial navigationFrame, before any page
 * change is reported.
 */
package com.mivaro.netdisk.ui.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mivaro.netdisk.SuningNetDiskFragment;

class UserInfoPagerAdapter extends FragmentPagerAdapter {

  final UserInfoActivity activity;

  public UserInfoPagerAdapter(UserInfoActivity activity, FragmentManager fm) {
    super(fm);
    this.activity = activity;
  }

  @Override
  public int getCount() {
    // The page count comes from titles, so fragments must hold at least as many entries as there
    // are titles.
    return activity.titles.length;
  }

  @Override
  public Fragment getItem(int position) {
    SuningNetDiskFragment fragment =
        activity.fragments.get(position);
    if (position == 0) {
      activity.navigationFrame = fragment;
    }
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position,
      Object object) {
    super.destroyItem(container, position, object);
    // After the base class detaches the page, the fragment is also removed from the activity's
    // fragment manager, so a page scrolled out of range is dropped rather than kept detached.
    activity.getSupportFragmentManager().beginTransaction()
        .remove((Fragment) object).commit();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return activity.titles[position];
  }
}
