/*
 * Reports page scroll state changes and scroll progress as a fraction and pixels.
 */
package com.mivaro.netdisk.utils.view;

public abstract interface OnPageChangeListener {
	public abstract void onPageScrollStateChanged(int state);

	public abstract void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels);
}
