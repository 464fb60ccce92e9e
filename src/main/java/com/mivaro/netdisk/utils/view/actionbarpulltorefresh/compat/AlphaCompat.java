package com.mivaro.netdisk.utils.view.actionbarpulltorefresh.compat;

import android.view.View;

/**
 * View alpha; the platform has View.setAlpha from API 11 on.
 */
public class AlphaCompat {
	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}
}
