/*
 * Runs once after the tab strip is laid out. It unregisters itself, then places the indicator at
 * the current page times the tab width; for example, page 2 with tabWidth 120 gives 240.
 */
package com.mivaro.netdisk.utils.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class TabStripGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	TabStripGlobalLayoutListener(ViewPagerTabStrip viewPagerTabStrip) {
		strip = viewPagerTabStrip;
	}

	final ViewPagerTabStrip strip;

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// Before API 16 the removal method has the older name. Removing first stops later layouts
		// from resetting the indicator.
		if (Build.VERSION.SDK_INT < 16) {
			strip.getViewTreeObserver()
					.removeGlobalOnLayoutListener(
							this);
		} else {
			strip.getViewTreeObserver().removeOnGlobalLayoutListener(
					this);
		}
		strip.selectedPosition = strip.viewPager.getCurrentItem();
		com.nineoldandroids.view.ViewHelper.setTranslationX(strip.indicator, strip.selectedPosition
				* strip.tabWidth);
	}

}
