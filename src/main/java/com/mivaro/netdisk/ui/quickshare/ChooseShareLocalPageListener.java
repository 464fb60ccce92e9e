/*
 * Keeps the local-file picker's pager in step with its fragments. On page selection it sets the
 * action bar title from fileTypes and makes the fragment stored for that position current; on
 * every scroll callback it asks the current fragment to refresh.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.support.v4.view.ViewPager;

import com.mivaro.netdisk.ui.frame.FragmentCallback;
import com.mivaro.netdisk.utils.tools.LogUtil;

class ChooseShareLocalPageListener implements ViewPager.OnPageChangeListener {
    final ChooseShareLocalFileActivity activity;
    
    ChooseShareLocalPageListener(ChooseShareLocalFileActivity activity) {
        this.activity = activity;
    }
    
    public void onPageScrollStateChanged(int arg0) {
        if (activity.currentFragment != null) {
            activity.currentFragment.refresh();
        }
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (activity.currentFragment != null) {
            activity.currentFragment.refresh();
        }
    }

    public void onPageSelected(int position) {
        activity.getActionBar().setTitle(ChooseShareLocalFileActivity.fileTypes.get(position).title);
        // fragmentMap holds only fragments the pager adapter has created and not yet destroyed, so
        // this lookup can yield null; both outcomes are only logged.
        activity.currentFragment = (FragmentCallback) activity.fragmentMap.get(position);
        if (activity.currentFragment == null) {
            LogUtil.logInfo(activity.TAG, "onCurrentFragmentAction is null");
        } else {
            LogUtil.logInfo(activity.TAG, "onCurrentFragmentAction is't null");
        }
    }

}
