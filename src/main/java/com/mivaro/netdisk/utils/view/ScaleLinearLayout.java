/*
 * Container that enlarges its scale_text child to 110% while pressed and animates it back on
 * release or cancel, then lets LinearLayout handle the event as usual.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.netdisk.R;

public class ScaleLinearLayout extends LinearLayout {

	private TextView scaleText;
	
	public ScaleLinearLayout(Context context) {
		super(context);
	}

	public ScaleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflated children must include a TextView with id scale_text; onTouchEvent animates it
		// without a null check.
		scaleText = (TextView) findViewById(R.id.scale_text);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			enlargeView(scaleText);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			resetView(scaleText);
		}
		// Passing the event on keeps normal click handling. Up or cancel only arrives after a down
		// that super consumed, for example when the layout is clickable.
		return super.onTouchEvent(event);
	}

	private void enlargeView(View view) {
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
		        Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(200);
		scaleAnim.setFillAfter(true);
		view.startAnimation(scaleAnim);
	}
	
	private void resetView(View view) {
		ScaleAnimation scaleAnim = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 
			Animation.RELATIVE_TO_SELF, 0.5f, 
			Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(200);
		scaleAnim.setFillAfter(true);
		view.startAnimation(scaleAnim);
	}
}
