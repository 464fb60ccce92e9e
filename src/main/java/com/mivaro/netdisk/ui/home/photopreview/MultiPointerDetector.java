/*
 * Extends the drag detector to follow one active finger during multi-touch. Before delegating each
 * event, it updates the active pointer id: the id is set on first down and cleared on up or
 * cancel. When the active finger lifts, the id moves to another finger, and lastX and lastY are
 * reset to that finger's position so the next move does not jump. The resolved pointer index is
 * then used by getEventX and getEventY.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
class MultiPointerDetector extends DragDetector {

    /**
     * Holds INVALID_POINTER_ID between gestures.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int activePointerIndex = 0;

    public MultiPointerDetector(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The active pointer went up: continue with the other pointer
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // If the lifted finger is at index 0 the finger at index 1 takes over,
                    // otherwise index 0; only these two indices are considered.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }

        // With no active pointer, id 0 is looked up instead. An index that getX or getY then
        // rejects is caught below.
        activePointerIndex = event.findPointerIndex(
                activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);

        return super.onTouchEvent(event);
    }

    @Override
    float getEventX(MotionEvent event) {
        // If any exception is thrown for the tracked index, the event's first pointer is read
        // instead.
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    float getEventY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }
}
