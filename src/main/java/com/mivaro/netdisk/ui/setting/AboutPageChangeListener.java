package com.mivaro.netdisk.ui.setting;

import android.support.v4.view.ViewPager;

/**
 * 关于页翻页时更新页码按钮
 */
class AboutPageChangeListener implements ViewPager.OnPageChangeListener {
    final AboutActivity activity;

    AboutPageChangeListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.setPageButtonState(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
