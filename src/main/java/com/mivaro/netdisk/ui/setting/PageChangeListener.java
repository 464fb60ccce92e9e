package com.mivaro.netdisk.ui.setting;

import android.support.v4.view.ViewPager;

/**
 * 帮助页翻页：记下滑动状态和当前页；在最后一页继续向后拖动时结束引导
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HelpActivity activity;

    PageChangeListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        activity.scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 最后一页之后已无页可翻，拖动时偏移一直为 0
        if (activity.scrollState == ViewPager.SCROLL_STATE_DRAGGING && positionOffsetPixels == 0
                && !activity.canPageForward && !activity.isGuideFinished()) {
            activity.finishGuide();
        }
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        activity.selectedPosition = position;
        activity.resetPageFlags();
        activity.canPageBack = !activity.isFirstPosition(position);
        activity.canPageForward = position < 2;
    }
}
