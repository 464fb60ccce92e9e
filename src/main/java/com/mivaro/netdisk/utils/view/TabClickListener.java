/*
 * Holds one tab index, and a click moves the strip's ViewPager to that page.
 */
package com.mivaro.netdisk.utils.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	TabClickListener(ViewPagerTabStrip viewPagerTabStrip, int index) {
		strip = viewPagerTabStrip;
		position = index;
	}

	final ViewPagerTabStrip strip;
    private final int position;
	@Override
	public void onClick(View view) {
		strip.viewPager.setCurrentItem(position);

	}

}
