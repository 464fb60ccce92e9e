/*
 * Keeps SearchActivity in step with its view pager. Pull-to-refresh is off while a page is dragged
 * and back on when the pager is idle, the keyboard is hidden on each scroll-state change, and
 * selecting a page makes its fragment current and passes it the text still in the search field.
 */
package com.mivaro.netdisk.ui.frame;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener {

    final SearchActivity activity;

    SearchPageChangeListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 1: 拖动中, 0: 空闲
        if (state == 1) {
            activity.getPullToRefresh().setRefreshEnabled(false);
            activity.currentFragment.refresh();
        } else if (state == 0) {
            activity.getPullToRefresh().setRefreshEnabled(true);
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This is called repeatedly during a swipe, so the current fragment refreshes many times
        // per scroll.
        activity.currentFragment.refresh();
    }

    @Override
    public void onPageSelected(int position) {
        // activity.fragments must hold a FragmentCallback at each pager position, or this cast
        // fails.
        activity.currentFragment = (FragmentCallback) activity.fragments.get(position);
        activity.currentFragment.setSearchKeyword(activity.searchInput.getText().toString());
    }

}
