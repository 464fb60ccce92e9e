/*
 * Keeps the activity's selected index in step with the ViewPager and titles the action bar with
 * that file's name.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoPreviewActivity activity;

    PageChangeListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // The index is stored before the lookup, so the title and later reads of selectedPosition
        // use the same value. It must be a valid index into fileList.
        activity.selectedPosition = i;
        activity.getActionBar().setTitle(activity.fileList.get(activity.selectedPosition).getFileName());
    }
}
