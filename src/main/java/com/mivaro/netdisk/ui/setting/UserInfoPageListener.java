/*
 * Page-change listener for UserInfoActivity's pager. It turns swipe-back off while the user drags
 * between pages and back on when scrolling stops. It also tracks which page's fragment is the
 * activity's current navigationFrame.
 */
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
    // 拖动页面时关闭滑动返回，停下后再打开
    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
      activity.setSwipeBackEnabled(false);
      if (activity.navigationFrame != null) {
        // At the start of a drag, the page that is currently tracked is asked to refresh. A null
        // navigationFrame is skipped.
        activity.navigationFrame.refresh();
      }
    } else if (state == ViewPager.SCROLL_STATE_IDLE) {
      activity.setSwipeBackEnabled(true);
    }
  }

  @Override
  public void onPageSelected(int position) {
    // Each entry in activity.fragments must implement FragmentCallback, or this cast fails when
    // that page is selected.
    activity.navigationFrame =
        (FragmentCallback) activity.fragments.get(position);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }
}
