package com.mivaro.netdisk.ui.logon;

import android.support.v4.view.ViewPager;

/**
 * 引导页翻页时更新页码按钮
 */
class GuiderPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final GuiderActivity activity;

	GuiderPageChangeListener(GuiderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.updatePageButtons(position);
	}
}
