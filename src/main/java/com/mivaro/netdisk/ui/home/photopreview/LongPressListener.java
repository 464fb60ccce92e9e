/*
 * Forwards a long press from a platform GestureDetector to the attacher's longClickListener,
 * passing the view held in imageViewRef. Nothing happens when no listener is set.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.view.MotionEvent;
import android.view.View;

class LongPressListener extends android.view.GestureDetector.SimpleOnGestureListener {
    final PhotoViewAttacher attacher;

    LongPressListener(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public void onLongPress(MotionEvent motionevent) {
        if (attacher.longClickListener != null)
            attacher.longClickListener.onLongClick((View) attacher.imageViewRef.get());
    }
}
