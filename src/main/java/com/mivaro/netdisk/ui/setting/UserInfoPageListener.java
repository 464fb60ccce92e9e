package com.mivaro.netdisk.ui.setting;

import android.support.v4.view.ViewPager;

import com.mivaro.netdisk.ui.frame.FragmentCallback;

class UserInfoPageListener implements ViewPager.OnPageChangeListener {

  final UserInfoActivity activity;

  UserInfoPageListener(UserInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // UserInfoActivity has no sliding menu to lock while the pages are dragged.
    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
      activity.navigationFrame.refresh();
    }
  }

  @Override
  public void onPageSelected(int position) {
    activity.navigationFrame =
        (FragmentCallback) activity.fragments.get(position);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }
}
