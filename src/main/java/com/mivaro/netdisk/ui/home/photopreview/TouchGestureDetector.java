/*
 * Abstract touch-gesture detector whose static factory picks an implementation by the platform API
 * level and attaches the listener before returning it. Subclasses handle MotionEvents in
 * onTouchEvent and report through isScaling.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

public abstract class TouchGestureDetector {

    GestureListener listener;

    public static TouchGestureDetector create(Context context, GestureListener listener) {

        TouchGestureDetector detector;
        // For example, API level 7 gets MultiPointerDetector, and level 8 and above get
        // ScaleDragDetector.
        if (Build.VERSION.SDK_INT < 5) {
            detector = new DragDetector(context);
        } else if (Build.VERSION.SDK_INT < 8) {
            detector = new MultiPointerDetector(context);
        } else {
            detector = new ScaleDragDetector(context);
        }

        detector.listener = listener;
        return detector;
    }

    public abstract boolean onTouchEvent(MotionEvent e);

    public abstract boolean isScaling();
}
