/*
 * Turns raw single-pointer touch events into drag and fling callbacks on the inherited listener.
 * ACTION_DOWN obtains a VelocityTracker and records the start point. MOVE reports nothing until
 * the distance from that point reaches the touch slop, then reports every step. UP computes
 * velocity and flings if either axis reaches the minimum fling velocity. UP and CANCEL both
 * recycle the tracker. Subclasses override getEventX and getEventY to choose which pointer is
 * read, and isScaling here is always false.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class DragDetector extends TouchGestureDetector {

    /**
     * Both thresholds are read once from ViewConfiguration, in pixels scaled for the device
     * density.
     */
    final float minFlingVelocity;
    final float touchSlop;

    private VelocityTracker velocityTracker;
    private boolean dragging;
    /**
     * lastX and lastY hold the last reported position. They move only while dragging, so before
     * the drag starts dx and dy measure the total distance from the down point.
     */
    float lastX;
    float lastY;

    public DragDetector(Context context) {
        super();

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);

                lastX = getEventX(event);
                lastY = getEventY(event);
                // Reset on each new touch, so every gesture must pass the slop again before any
                // drag is reported.
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                final float eventX = getEventX(event);
                final float eventY = getEventY(event);
                final float dx = eventX - lastX;
                final float dy = eventY - lastY;

                // With touchSlop 8, a total move of dx 3, dy 4 has length 5 and is not reported. A
                // move of dx 6, dy 8 has length 10, starts the drag and is delivered as onDrag(6,
                // 8).
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = eventX;
                    lastY = eventY;

                    // The tracker is null if no DOWN was seen or after CANCEL recycled it, so
                    // moves are then still reported but not tracked.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (velocityTracker != null) {
                        // The lift-off point becomes the fling's start position.
                        lastX = getEventX(event);
                        lastY = getEventY(event);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // If the velocity is at least minFlingVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // The listener receives the negated velocities, so the signs are
                            // opposite to the finger's direction of travel.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            default:
                break;
        }

        // Every action, handled or not, returns true.
        return true;
    }

    float getEventX(MotionEvent event) {
        return event.getX();
    }

    float getEventY(MotionEvent event) {
        return event.getY();
    }
}
