/*
 * Swallows the key-down of Enter so it has no effect, while Enter's key-up and every other key
 * pass through unhandled.
 */
package com.mivaro.netdisk.ui.home;

import android.view.KeyEvent;
import android.view.View;

/**
 * 屏蔽用户按下回车键产生的事件
 */
class EnterKeyListener implements View.OnKeyListener {
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			return true;
		} else {
			return false;
		}
	}
}
