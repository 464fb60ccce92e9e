/*
 * Page listener for MainActivity's ViewPager that keeps the current page callback refreshed while
 * swiping and turns pull-to-refresh off during drags. On each page change it swaps in that page's
 * callback, passes it the sort type and updates the action bar title.
 */
package com.mivaro.netdisk.ui.frame;

import android.support.v4.view.ViewPager;

import com.mivaro.netdisk.utils.tools.LogUtil;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // refresh runs on every state change and on every scroll frame, so it is called many times
        // per swipe.
        if (activity.sortListener != null) {
            activity.sortListener.refresh();
        }
        // 拖动时禁用，停止后恢复
        if (state == 1) {
            activity.getPullToRefresh().setRefreshEnabled(false);
        } else if (state == 0) {
            activity.getPullToRefresh().setRefreshEnabled(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activity.sortListener != null) {
            activity.sortListener.refresh();
        }
    }

    @Override
    public void onPageSelected(int i) {
        // The title comes from MainActivity.fileTypes at the same index, so that list needs an
        // entry for every page index.
        activity.getActionBar().setTitle(MainActivity.fileTypes.get(i).title);
        // fragmentCache can return null for a page that is not cached yet. sortListener then stays
        // null until another selection, and the null checks here and in the scroll callbacks skip
        // it.
        activity.sortListener = activity.fragmentCache.get(i);
        if (activity.sortListener != null) {
            // The activity's current sortType is passed on so the newly shown page gets the same
            // value.
            activity.sortListener.setProgress(activity.sortType);
        }
        if (activity.sortListener == null) {
            LogUtil.logInfo(activity.logTag,
                    "onCurrentFragmentAction is null");
        } else {
            LogUtil.logInfo(activity.logTag,
                    "onCurrentFragmentAction is't null");
        }
    }
}
