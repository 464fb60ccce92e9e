/*
 * Callback for a tap on a photo, carrying the view and the tap's x and y.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.view.View;

public interface OnPhotoTapListener {

	void onPhotoTap(View view, float x, float y);
}
