package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Search box: a MyAutoCompleteTextView (suggestion drop down) with a delete icon at its right
 * end. The icon shows while the box has focus and text; tapping it empties the box. The icon is
 * the layout's right drawable, or one drawn in code.
 */
public class EditTextWithDel extends MyAutoCompleteTextView {

	private Drawable delIcon;

	public EditTextWithDel(Context context) {
		this(context, null);
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		delIcon = getCompoundDrawables()[2];
		if (delIcon == null)
			delIcon = getCompoundDrawablesRelative()[2];
		if (delIcon == null)
			delIcon = new ClearIconDrawable((int) (20 * getResources().getDisplayMetrics().density));
		if (delIcon.getBounds().isEmpty())
			delIcon.setBounds(0, 0, delIcon.getIntrinsicWidth(), delIcon.getIntrinsicHeight());
		updateDelIcon();
	}

	/**
	 * Empties the box; the text watcher then closes the drop down.
	 */
	public void clearInput() {
		setText("");
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateDelIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateDelIcon();
	}

	/**
	 * A release on the icon clears the box.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			float x = event.getX();
			if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight())
				clearInput();
		}
		return super.onTouchEvent(event);
	}

	// Called from TextView's constructor too, before delIcon is set
	private void updateDelIcon() {
		if (delIcon == null)
			return;
		boolean visible = hasFocus() && getText().length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		if ((drawables[2] != null) == visible)
			return;
		setCompoundDrawables(drawables[0], drawables[1], visible ? delIcon : null, drawables[3]);
	}
}
