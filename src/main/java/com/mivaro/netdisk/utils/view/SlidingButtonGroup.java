/*
 * Vertical container that keeps one SlidingButton checked at a time, tracked by id. setCheckedId
 * unchecks the previous button, checks the new one and reports the id to the
 * OnButtonGroupItemSelectedListener. A hierarchy-change listener and a per-button selection
 * listener are both bound to this group.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;

public class SlidingButtonGroup extends LinearLayout {

	private int checkedId = View.NO_ID;

	private ButtonGroupHierarchyListener hierarchyListener;

	private OnButtonGroupItemSelectedListener selectionListener;

	OnSlidingButtonSelectedListener buttonListener = new SlidingButtonGroupClickListener(this);

	public SlidingButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGroup();
	}

	public SlidingButtonGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGroup();
	}

	private void initGroup() {
		setOrientation(VERTICAL);
		hierarchyListener = new ButtonGroupHierarchyListener(this);
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	private void notifySelection(int id) {
		checkedId = id;

		if (selectionListener != null) {
			selectionListener.onGroupItemSelected(this, this.checkedId);
		}
	}

	public void setCheckedId(int id) {
		// NO_ID or the already checked id returns at once, so reselecting does not notify again.
		if (id == View.NO_ID || id == checkedId) {
			return;
		}

		if (checkedId != View.NO_ID) {
			// UnSelect Last Selected One.
			setButtonChecked(checkedId, false);
		}

		if (id != View.NO_ID) {
			setButtonChecked(id, true);
		}

		notifySelection(id);
	}

	/**
	 * Also records id as checkedId, even when unchecking; within setCheckedId, notifySelection
	 * then overwrites it with the new id. findViewById searches the whole subtree, and ids that
	 * are missing or not SlidingButtons are ignored.
	 */
	public void setButtonChecked(int id, boolean checked) {
		checkedId = id;
		View button = findViewById(id);
		if (button != null && button instanceof SlidingButton) {
			SlidingButton slidingButton = (SlidingButton) button;
			slidingButton.setChecked(checked);
		}
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(SlidingButtonGroup.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(SlidingButtonGroup.class.getName());
	}

}
