/*
 * Single-method callback that receives a RectF when a matrix change is reported.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.graphics.RectF;

public interface MatrixChangeListener {
	public void onMatrixChanged(final RectF rect);
}
