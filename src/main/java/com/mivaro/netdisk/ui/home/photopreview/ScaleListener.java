package com.mivaro.netdisk.ui.home.photopreview;

import android.view.ScaleGestureDetector;

/**
 * Passes each pinch step of the platform detector on to the detector's GestureListener. A step
 * whose factor is NaN or infinite is skipped.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ScaleDragDetector detector;

    ScaleListener(ScaleDragDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        float scaleFactor = scaleDetector.getScaleFactor();

        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
            return false;

        detector.listener.onScale(scaleFactor, scaleDetector.getFocusX(), scaleDetector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
        // NO-OP
    }
}
