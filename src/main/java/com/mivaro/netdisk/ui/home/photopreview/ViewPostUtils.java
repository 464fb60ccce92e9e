/*
 * Posts a task to the view's queue after 16 ms, which is about one frame at 60 Hz.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.view.View;

public class ViewPostUtils {

	public static void postNextFrame(View view, Runnable runnable) {
        view.postDelayed(runnable, 16L);
	}
}
