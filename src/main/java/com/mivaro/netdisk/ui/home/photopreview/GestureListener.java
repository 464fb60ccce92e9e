/*
 * Callbacks raised by the touch detectors: pixel deltas for drags, a start point and velocities
 * for flings, and a scale factor about a focus point.
 */
package com.mivaro.netdisk.ui.home.photopreview;

public interface GestureListener {
    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX, float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);
}
