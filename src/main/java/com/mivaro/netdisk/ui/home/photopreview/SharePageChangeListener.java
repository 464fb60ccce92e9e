/*
 * Keeps the share activity's selectedPosition at the page the ViewPager selects and sets the
 * action bar title to that entry's file name.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.support.v4.view.ViewPager;

class SharePageChangeListener implements ViewPager.OnPageChangeListener {
    final SharePicturePreviewActivity activity;

    SharePageChangeListener(SharePicturePreviewActivity activity) {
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
        // The index must be valid for photoPreviews, since the title is looked up with it.
        activity.selectedPosition = i;
        activity.getActionBar().setTitle(activity.photoPreviews.get(activity.selectedPosition).getFileName());
    }
}
