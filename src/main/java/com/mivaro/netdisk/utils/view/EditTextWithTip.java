package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * Input field (with suggestions) that has a tip icon at its right end: the layout's right drawable
 * or one set by setTipDrawable. Tapping the icon calls the OnEditActionListener with this field,
 * e.g. to clear it, show the password or show help.
 */
public class EditTextWithTip extends AutoCompleteTextView {

	private Drawable tipIcon;
	private boolean tipVisible = true;
	private OnEditActionListener editActionListener;

	public EditTextWithTip(Context context) {
		this(context, null);
	}

	public EditTextWithTip(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
	}

	public EditTextWithTip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tipIcon = getCompoundDrawables()[2];
		if (tipIcon == null)
			tipIcon = getCompoundDrawablesRelative()[2];
		showTip();
	}

	public void setOnEditActionListener(OnEditActionListener listener) {
		editActionListener = listener;
	}

	/**
	 * Replaces the tip icon; it shows unless setClearIconVisible(false) hid it.
	 */
	public void setTipDrawable(Drawable drawable) {
		tipIcon = drawable;
		showTip();
	}

	/**
	 * Shows or hides the tip icon (the clear icon of a name field).
	 */
	public void setClearIconVisible(boolean visible) {
		tipVisible = visible;
		showTip();
	}

	/**
	 * A release on the icon calls the listener before the field handles the touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && editActionListener != null
				&& getCompoundDrawables()[2] != null) {
			float x = event.getX();
			if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight())
				editActionListener.onEditAction(this);
		}
		return super.onTouchEvent(event);
	}

	private void showTip() {
		Drawable icon = tipVisible ? tipIcon : null;
		if (icon != null && icon.getBounds().isEmpty())
			icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], icon, drawables[3]);
	}
}
