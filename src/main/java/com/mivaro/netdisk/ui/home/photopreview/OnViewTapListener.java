/*
 * Callback for a tap on a view, carrying the view and the tap's x and y.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.view.View;

public interface OnViewTapListener {

	void onViewTap(View view, float x, float y);
}
