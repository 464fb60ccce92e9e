package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.mivaro.netdisk.AutoCompleteStyleable;
import com.mivaro.netdisk.R;

import java.lang.reflect.Method;

/**
 * EditText that shows a filterable drop down list of completions.
 */
public class MyAutoCompleteTextView extends EditText {

	private CharSequence hint;
	private BaseAdapter adapter;
	private TextView hintView;
	private AdapterView.OnItemClickListener itemClickListener;
	private OnTextSubmitListener filterableAdapter;
	private boolean popupWasShowing;
	private boolean replacingText;
	private ListPopupWindow dropDownPopup;
	private int threshold;
	private int dropDownAnchorId;
	private int dropDownMaxHeight = -1;
	private int dropDownMinHeight = -1;
	private int hintLayoutId;
	private View.OnClickListener clickListener;
	private boolean dismissAfterCompletion = true;
	private ClickDelegate clickHandler;
	private Validator validator = null;
	/**
	 * set to false when the drop down is dismissed, and true when text changed
	 */
	private boolean dropDownAllowed = true;

	public MyAutoCompleteTextView(Context context) {
		this(context, null);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		dropDownPopup = new ListPopupWindow(context, attrs,
				android.R.attr.autoCompleteTextViewStyle);
		dropDownPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dropDownPopup.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				AutoCompleteStyleable.MyAutoCompleteTextView, defStyle, 0);
		// Threshold defaults to 2 when the attribute is missing, and is not clamped here.
		threshold = typedArray.getInt(2, 2);
		dropDownPopup.setListSelector(typedArray.getDrawable(3));
		dropDownPopup
				.setVerticalOffset((int) typedArray.getDimension(4, 0.0f));
		dropDownPopup
				.setHorizontalOffset((int) typedArray.getDimension(5, 0.0f));
		dropDownAnchorId = typedArray.getResourceId(6, View.NO_ID);
		dropDownPopup.setWidth(typedArray.getLayoutDimension(7,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dropDownPopup.setHeight(typedArray.getLayoutDimension(8,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Must be read before setCompletionHint below, which inflates this layout.
		hintLayoutId = typedArray.getResourceId(1, R.layout.simple_dropdown_hint);
		dropDownPopup.setOnItemClickListener(new DropDownItemClickListener(this));
		setCompletionHint(typedArray.getText(0));
		// Always turn on the auto complete input type flag, since it
		// makes no sense to use this widget without it.
		int inputType = getInputType();
		// Only text-class input gets the auto complete flag. Other classes are left as set.
		if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
			inputType |= InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
			setRawInputType(inputType);
		}
		typedArray.recycle();
		setFocusable(true);
		addTextChangedListener(new SearchTextWatcher(this));
		clickHandler = new ClickDelegate(this);
		super.setOnClickListener(clickHandler);
	}

	/**
	 * Completes with one item and then notifies the item click listener. A negative position means
	 * a keyboard or IME path, so the item is the list's current selection. Items must be Strings.
	 * The popup closes whenever dismissAfterCompletion is set, even if it was not showing.
	 */
	final void performCompletion(View selectedView, int position, long id) {
		if (isDropDownShowing()) {
			Object selectedItem ;
			if(position<0){
				selectedItem = dropDownPopup.getSelectedItem();
			}else{
				selectedItem = adapter.getItem(position);
			}
			if (selectedItem == null) {
				Log.w("MyAutoCompleteTextView", "performCompletion: no selected item");
				return;
			}
			// Raised around replaceText so updatePopupState and filterOnChange skip the text
			// change this call makes itself.
			replacingText = true;
			replaceText((String) selectedItem);
			replacingText = false;
			if (itemClickListener != null) {
				ListPopupWindow list = dropDownPopup;
				// With no clicked view or position, the view, position and id reported are those
				// of the list selection.
				if (selectedView == null || position < 0) {
					selectedView = list.getSelectedView();
					position = list.getSelectedItemPosition();
					id = list.getSelectedItemId();
				}
				itemClickListener.onItemClick(list.getListView(), selectedView,
						position, id);
			}
		}
		if (dismissAfterCompletion) {
			dismissDropDown();
		}
	}

	/**
	 * Shows only when the text has reached the threshold and there are results, the view and
	 * window have focus, and showing is still allowed. Otherwise an open popup is closed.
	 */
	private void maybeShowDropDown(final int entryCount) {
		if (getWindowVisibility() != View.GONE) {
			boolean emptyFilter = true;
			if (enoughToFilter()) {
				if (entryCount > 0) {
					emptyFilter = false;
				}
			}
			if (!emptyFilter) {
				if (hasFocus() && hasWindowFocus() && dropDownAllowed) {
					showDropDown();
				}
			} else {
				if (isDropDownShowing()) {
					dismissDropDown();
					// dismissDropDown clears dropDownAllowed, so it is set again here to let the
					// next non-empty result show.
					dropDownAllowed = true;
				}
			}
		}
	}

	private void showDropDownIfPossible() {
		if (isDropDownShowing()) {
			showDropDownPopup(true);
		}
	}

	private void sendCompletionInfo() {
		ListAdapter objectAdapter = adapter;
		if (objectAdapter == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Offer at most 20 enabled items to the input method.
			final int count = Math.min(objectAdapter.getCount(), 20);
			final CompletionInfo[] completions = new CompletionInfo[count];
			int realCount = 0;
			for (int i = 0; i < count; i++) {
				if (objectAdapter.isEnabled(i)) {
					Object item = objectAdapter.getItem(i);
					long id = objectAdapter.getItemId(i);
					completions[realCount] = new CompletionInfo(id, i,
							(String) item);
					realCount++;
				}
			}
			final CompletionInfo[] trimmedCompletions;
			// Trimmed so the input method never gets trailing null entries.
			if (realCount != count) {
				trimmedCompletions = new CompletionInfo[realCount];
				System.arraycopy(completions, 0, trimmedCompletions, 0,
						realCount);
			} else {
				trimmedCompletions = completions;
			}

			imm.displayCompletions(this, trimmedCompletions);
		}
	}

	/**
	 * Values of zero or less become 1, so filtering needs at least one character.
	 */
	public void setThreshold(int threshold) {
		if (threshold <= 0) {
			threshold = 1;
		}
		this.threshold = threshold;
	}

	public void setDropDownBackground(Drawable drawable) {
		dropDownPopup.setBackgroundDrawable(drawable);
	}

	public void setHintClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
		if(hintView!=null){
			hintView.setOnClickListener(clickListener);
		}
	}

	/**
	 * The constructor installed clickHandler as the real listener. Caller listeners are stored
	 * inside it, so that delegate stays in place.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener onClickListener) {
		clickHandler.listener = onClickListener;
	}

	/**
	 * <p>
	 * Sets the listener that will be notified when the user clicks an item in
	 * the drop down list.
	 * </p>
	 *
	 * @param listener
	 *            the item click listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * The same object serves as list adapter and as receiver of submitted text. Passing null
	 * clears both.
	 */
	public <T extends BaseAdapter & OnTextSubmitListener> void setFilterAdapter(
			T adapter) {
		this.adapter = adapter;
		if (this.adapter != null) {
			filterableAdapter = adapter;
		} else {
			filterableAdapter = null;
		}
		dropDownPopup.setAdapter(this.adapter);
	}

	/**
	 * Sets the hint text displayed in the drop down menu.
	 *
	 * @param hint
	 *            the text to use as a the hint
	 */
	public void setCompletionHint(CharSequence hint) {
		// The hint view is inflated once and reused. A null hint removes the prompt view, and the
		// next non-null hint inflates a new one.
		this.hint = hint;
		if (this.hint != null) {
			if (hintView == null) {
				final int hintResource = this.hintLayoutId;
				final TextView hintView = (TextView) LayoutInflater.from(
						getContext()).inflate(hintResource, null)
						.findViewById(android.R.id.text1);
				// Hint row is full width with a fixed height from the fourty_eight dimension.
				int paddingT = getResources().getDimensionPixelSize(R.dimen.fourty_eight);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, paddingT);
				layoutParams.gravity = Gravity.CENTER;
				hintView.setLayoutParams(layoutParams);
				hintView.setGravity(Gravity.CENTER);
				hintView.setText(this.hint);
				if (clickListener != null) {
					hintView.setOnClickListener(clickListener);
				}
				this.hintView = hintView;
				dropDownPopup.setPromptView(hintView);
			} else {
				hintView.setText(hint);
			}
		} else {
			dropDownPopup.setPromptView(null);
			hintView = null;
		}
	}

	public boolean enoughToFilter() {
		return getText().length() >= threshold;
	}

	void updatePopupState() {
		// Records whether the popup was open before a user edit. Programmatic replacement leaves
		// the recorded value unchanged.
		if (!replacingText) {
			popupWasShowing = isDropDownShowing();
		}
	}

	public void setDropDownMaxHeight(int height) {
		this.dropDownMaxHeight = height;
	}

	public void setDropDownWidth(int width) {
		dropDownPopup.setWidth(width);
	}

	/**
	 * <p>
	 * Convenience method for replacing the text in the edit box with the
	 * supplied string. The string can be null.
	 * </p>
	 *
	 * @param text
	 *            the text to put in as the replacement, can be null
	 */
	protected void replaceText(CharSequence text) {
		clearComposingText();
		setText(text);
		// make sure we keep the caret at the end of the text view
		Editable spannable = getText();
		Selection.setSelection(spannable, spannable.length());
	}

	/**
	 * <p>
	 * Sets whether the drop down list needs the input method and shows it
	 * again (via {@link #showDropDown}) when there is enough text to filter.
	 * </p>
	 *
	 * @param perhapsForceIme
	 *            true if the drop down list needs the input method
	 */
	public void showDropDownPopup(boolean perhapsForceIme) {
		dropDownPopup
				.setInputMethodMode(perhapsForceIme ? ListPopupWindow.INPUT_METHOD_NEEDED
						: ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
		if (filterableAdapter != null && enoughToFilter()) {
			showDropDown();
		}
	}

	void filterOnChange() {
		// Nothing to filter before setFilterAdapter
		if (filterableAdapter == null)
			return;
		if (!replacingText) {
			// If the popup was open before the edit but has closed, the edit is not filtered.
			if (popupWasShowing && !isDropDownShowing()) {
				// Popup was showing, but was dismissed for some reason
				return;
			}
			if (enoughToFilter()) {
				dropDownAllowed = true;
				filterableAdapter.onTextSubmit(getText().toString());
				maybeShowDropDown(adapter.getCount());
			} else {
				// Below the threshold the popup closes and the adapter gets null text.
				dismissDropDown();
				if (filterableAdapter != null) {
					filterableAdapter.onTextSubmit(null);
				}
			}
		}
	}

	public void setDropDownMinHeight(int height) {
		this.dropDownMinHeight = height;
	}

	/**
	 * <p>
	 * Returns <code>true</code> if the drop down list is displayed,
	 * <code>false</code> otherwise.
	 * </p>
	 *
	 * @return True if the drop down list is showing, false otherwise
	 */
	public boolean isDropDownShowing() {
		return dropDownPopup.isShowing();
	}

	/**
	 * <p>
	 * Clear the list selection. This may only be temporary, as user input will
	 * often bring it back.
	 * </p>
	 */
	public void clearListSelection() {
		dropDownPopup.clearListSelection();
	}

	/**
	 * If there was a suggestion selected by user, perform completion with this
	 * suggestion.
	 *
	 */
	public void performEmptyCompletion() {
		performCompletion(null, -1, -1);
	}

	/**
	 * <p>
	 * Closes the drop down if present on screen.
	 * </p>
	 */
	public void dismissDropDown() {
		// Clears input method completions, closes the popup, and blocks showing until
		// filterOnChange allows it again.
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.displayCompletions(this, null);
		}
		dropDownPopup.dismiss();
		dropDownAllowed = false;
	}

	/**
	 * <p>
	 * Shows the drop down list, its height kept between the minimum and the
	 * maximum height.
	 * </p>
	 */
	public void showDropDown() {
		sendCompletionInfo();
		// The anchor is resolved once. A configured anchor id is looked up in the root view;
		// without one this view is the anchor.
		if (dropDownPopup.getAnchorView() == null) {
			if (dropDownAnchorId != View.NO_ID) {
				dropDownPopup.setAnchorView(getRootView().findViewById(
						dropDownAnchorId));
			} else {
				dropDownPopup.setAnchorView(this);
			}
		}
		// Switches to INPUT_METHOD_NEEDED each time the popup opens from closed. A false argument
		// to showDropDownPopup therefore stays only while the popup is already showing.
		if (!isDropDownShowing()) {
			dropDownPopup
					.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
		}

		// buildDropDown is hidden, it returns the height of the list content
		int height = -1;
		// If the reflective call fails, height stays -1 and the popup wraps its content.
		try {
			Method method = ListPopupWindow.class.getDeclaredMethod("buildDropDown");
			method.setAccessible(true);
			Object result = method.invoke(dropDownPopup);
			height = (Integer)result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example with max 600 and min 200: content 800 gives 600, 150 gives 200, 400 stays 400,
		// and 0 or -1 wraps. The default -1 limits impose no bound.
		if (dropDownMaxHeight > 0 && height > dropDownMaxHeight) {
			dropDownPopup.setHeight(dropDownMaxHeight);
		} else if (height > 0) {
			if (height < dropDownMinHeight) {
				dropDownPopup.setHeight(dropDownMinHeight);
			} else {
				dropDownPopup.setHeight(height);
			}
		} else {
			dropDownPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
		}
		// The list view is set up by show(), so over-scroll is set after it.
		dropDownPopup.show();
		dropDownPopup.getListView().setOverScrollMode(
				View.OVER_SCROLL_NEVER);
	}
	
	/**
	 * Empty text is never validated. Invalid text is replaced with the validator's fixed text.
	 */
	public void performValidation() {
		if (validator != null) {
			Editable text = getText();
			if (!TextUtils.isEmpty(text))
				if (!validator.isValid(text))
					setText(validator.fixText(text));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onCommitCompletion(CompletionInfo completion) {
		if (isDropDownShowing()) {
			// The position is the index given in sendCompletionInfo, which is the item's adapter
			// position.
			dropDownPopup.performItemClick(completion.getPosition());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		dismissDropDown();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDisplayHint(int hint) {
		super.onDisplayHint(hint);
		switch (hint) {
		case INVISIBLE:
			dismissDropDown();
			break;
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
								  Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (!focused) {
			performValidation();
		}
		if (!focused) {
			dismissDropDown();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The popup gets navigation keys first.
		if (dropDownPopup.onKeyDown(keyCode, event)) {
			return true;
		} else{
			if (!isDropDownShowing()) {
				switch(keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						if (event.hasNoModifiers()) {
							performValidation();
						}
				}
			}
		}
		// Tab is consumed here while the popup shows, and completion happens on key up.
		if (isDropDownShowing() && keyCode == KeyEvent.KEYCODE_TAB
				&& event.hasNoModifiers()) {
			return true;
		}
		boolean consumed = super.onKeyDown(keyCode, event);
		// After a key the text handles, any list highlight is cleared.
		if (consumed && isDropDownShowing()) {
			clearListSelection();
		}
		return consumed;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// The first back press closes the popup instead of reaching the window. The down press is
		// tracked, and only a tracked, uncanceled up dismisses.
		if (keyCode == KeyEvent.KEYCODE_BACK && isDropDownShowing()) {
			// special case for the back key, we do not even try to send it
			// to the drop down list but instead, consume it immediately
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				KeyEvent.DispatcherState state = getKeyDispatcherState();
				if (state != null) {
					state.startTracking(event, this);
				}
				return true;
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				KeyEvent.DispatcherState state = getKeyDispatcherState();
				if (state != null) {
					state.handleUpEvent(event);
				}
				if (event.isTracking() && !event.isCanceled()) {
					dismissDropDown();
					return true;
				}
			}
		}
		return super.onKeyPreIme(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Enter, center or Tab handled by the popup completes with the selected item.
		if (dropDownPopup.onKeyUp(keyCode, event)) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_TAB:
				if (event.hasNoModifiers()) {
					performEmptyCompletion();
				}
				return true;
			}
		}
		if (isDropDownShowing()) {
			if (keyCode == KeyEvent.KEYCODE_TAB && event.hasNoModifiers()) {
				performEmptyCompletion();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (!hasWindowFocus) {
			dismissDropDown();
		}
	}

	/**
	 * When this view's bounds change, an open popup is shown again to follow the new position.
	 */
	@Override
	protected boolean setFrame(int left, int top, int right, int bottom) {
		boolean result = super.setFrame(left, top, right, bottom);
		if (isDropDownShowing()) {
			showDropDown();
		}
		return result;
	}
}
