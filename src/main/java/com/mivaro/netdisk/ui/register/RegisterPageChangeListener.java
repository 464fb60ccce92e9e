package com.mivaro.netdisk.ui.register;

import android.support.v4.view.ViewPager;

/**
 * 注册步骤切换时更新标题
 */
class RegisterPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final RegisterActivity activity;

	RegisterPageChangeListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.setTitle(position == 0 ? "注册" : "设置密码");
	}
}
