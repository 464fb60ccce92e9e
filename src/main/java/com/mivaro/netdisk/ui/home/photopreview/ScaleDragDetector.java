/*
 * Adds pinch detection to the multi-pointer drag detector. Each event goes first to a platform
 * ScaleGestureDetector that drives ScaleListener, then to the drag logic. isScaling reports
 * whether a pinch is in progress.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
class ScaleDragDetector extends MultiPointerDetector {

    private final ScaleGestureDetector scaleDetector;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * scaleDetector is built.
     */
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(ScaleDragDetector.this);

    public ScaleDragDetector(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }
}
