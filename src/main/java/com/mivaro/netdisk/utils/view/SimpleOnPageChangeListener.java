/*
 * Empty OnPageChangeListener, so subclasses such as ViewAboveStateListener override only what they
 * need.
 */
package com.mivaro.netdisk.utils.view;

public class SimpleOnPageChangeListener implements OnPageChangeListener {
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}
}
