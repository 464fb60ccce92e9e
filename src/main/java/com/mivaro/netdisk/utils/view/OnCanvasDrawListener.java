/*
 * Lets a caller draw content onto a canvas at a scroll position.
 */
package com.mivaro.netdisk.utils.view;

import android.graphics.Canvas;

public abstract interface OnCanvasDrawListener
{
	public abstract void drawContent(Canvas canvas, float scrollPosition);
}
