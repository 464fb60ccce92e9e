package com.statusbar.tint;

import android.app.Activity;
import android.view.Window;

/**
 * Stand-in for the outside status bar tint library: it colours the window's status bar
 * with the given colour resource.
 */
public class StatusBarTintHelper {
	private final Activity activity;
	private boolean enabled;

	public StatusBarTintHelper(Activity activity) {
		this.activity = activity;
	}

	public void setTintEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTintResource(int colorRes) {
		if (enabled) {
			Window win = activity.getWindow();
			win.setStatusBarColor(activity.getResources().getColor(colorRes));
		}
	}
}
