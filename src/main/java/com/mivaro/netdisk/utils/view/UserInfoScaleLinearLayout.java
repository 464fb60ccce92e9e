/*
 * Container for a user photo and name that enlarges both to 110% around their centres while
 * pressed, scales them back on release or cancel, and then passes the event to LinearLayout.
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

public class UserInfoScaleLinearLayout extends LinearLayout {

	private CircleImageView userPhoto;
	private TextView userName;

	public UserInfoScaleLinearLayout(Context context) {
		super(context);
	}

	public UserInfoScaleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserInfoScaleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflated children must include user_photo and user_name; onTouchEvent animates both
		// without null checks.
		userPhoto = (CircleImageView) findViewById(R.id.user_photo);
		userName = (TextView) findViewById(R.id.user_name);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			enlargeView(userPhoto);
			enlargeView(userName);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			resetView(userPhoto);
			resetView(userName);
		}
		return super.onTouchEvent(event);
	}

	private void enlargeView(View view) {
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Runs 200 ms with fill-after, so the enlarged size holds until resetView runs; resetView
		// always starts from 1.1.
		scaleAnim.setDuration(200);
		scaleAnim.setFillAfter(true);
		view.startAnimation(scaleAnim);
	}

	private void resetView(View view) {
		ScaleAnimation scaleAnim = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(200);
		scaleAnim.setFillAfter(true);
		view.startAnimation(scaleAnim);
	}

}
