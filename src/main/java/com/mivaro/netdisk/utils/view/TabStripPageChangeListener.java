/*
 * Keeps a ViewPagerTabStrip in step with its ViewPager. The indicator slides with scroll progress,
 * and tab text colours follow the selected page. Each event is then passed on to the strip's own
 * page change listener if one is set.
 */
package com.mivaro.netdisk.utils.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

/**
 * 设置ViewPager与ViewPagerTabStrip的页面改变同步
 *
 */
class TabStripPageChangeListener implements ViewPager.OnPageChangeListener {

	TabStripPageChangeListener(ViewPagerTabStrip viewPagerTabStrip) {
		strip = viewPagerTabStrip;
	}

	final ViewPagerTabStrip strip;

	@Override
	public void onPageScrollStateChanged(int state) {
		// When scrolling settles at state 0, snaps the indicator to exactly currentItem times
		// tabWidth.
		if (state == 0) {
			com.nineoldandroids.view.ViewHelper.setTranslationX(this.strip.indicator,
					this.strip.viewPager.getCurrentItem() * this.strip.tabWidth);
		}

		if (this.strip.pageChangeListener != null)
			this.strip.pageChangeListener.onPageScrollStateChanged(state);

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		this.strip.selectedPosition = position;
		// The offset is whole tabs plus the current tab's real width times the fraction. For
		// example, position 1, tabWidth 100, a 100px tab and offset 0.5 give 150.
		com.nineoldandroids.view.ViewHelper.setTranslationX(this.strip.indicator,
				position * this.strip.tabWidth + this.strip.tabContainer.getChildAt(position)
						.getWidth() * positionOffset);

		if (this.strip.pageChangeListener != null)
			this.strip.pageChangeListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);

	}

	@Override
	public void onPageSelected(int position) {
		this.strip.selectedPosition = position;
		// Only TextView children are recoloured; any other tab view keeps its colour.
		for (int i = 0; i < this.strip.tabCount; ++i) {
			View tabView = this.strip.tabContainer.getChildAt(i);
			if ((tabView instanceof TextView)) {
				TextView tab = (TextView) tabView;
				if (i == position)
					tab.setTextColor(this.strip.selectedTextColor);
				else
					tab.setTextColor(this.strip.unselectedTextColor);
			}
		}

		if (this.strip.pageChangeListener != null)
			this.strip.pageChangeListener.onPageSelected(position);

	}

}
