/*
 * Activity base that, on API 19 and later, makes the status bar translucent and tints it with a
 * colour resource, which defaults to the action bar colour.
 */
package com.mivaro.netdisk;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class SuningNetDiskKitKatThemeActivity extends SuningNetDiskActivity {
	private SystemBarTintManager tintManager;
	private int actionBarColor = R.color.bg_actionbar;

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The window applies the changed flags only once the parameters are passed back.
		win.setAttributes(winParams);
	}

	public void setActionBarColor(int actionBarColor) {
		// Takes effect only if called before this class's onCreate, which reads the field once.
		this.actionBarColor = actionBarColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setTintResource(actionBarColor);
		}
	}
}
