/*
 * Text view that jumps to 110% scale while pressed and back to 100% on release or cancel;
 * ViewHelper sets the scale directly, with no animation.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

public class ScaleTextView extends TextView {

    /**
     * Only XML constructors exist; the two-argument form applies the platform default text view
     * style.
     */
    public ScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }
    
    public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	ViewHelper.setScaleX(this, 1.1f);
        	ViewHelper.setScaleY(this, 1.1f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        	ViewHelper.setScaleX(this, 1.0f);
        	ViewHelper.setScaleY(this, 1.0f);
        }
        
        // Later events reach this view only if super consumes the down event, as it does when the
        // view is clickable.
        return super.onTouchEvent(event);
    }
}
