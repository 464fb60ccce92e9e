/*
 * Watches one SlidingButtonGroup's direct children. Each SlidingButton added gets an id and the
 * group's button listener, and on removal that listener is cleared again.
 */
package com.mivaro.netdisk.utils.view;

import android.view.View;
import android.view.ViewGroup;

class ButtonGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

	ButtonGroupHierarchyListener(SlidingButtonGroup slidingButtonGroup) {
		group = slidingButtonGroup;
	}

	final SlidingButtonGroup group;

	@Override
	public void onChildViewAdded(View parent, View child) {
		if ((parent == group) && ((child instanceof SlidingButton))) {
			int childId = child.getId();
			// -1 is View.NO_ID; the hash code replaces a missing id because the group checks
			// buttons by id.
			if (childId == -1) {
				childId = child.hashCode();
				child.setId(childId);
			}
			SlidingButton button = (SlidingButton) child;
			button.setListener(group.buttonListener);

		}

	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		if ((parent == group) && ((child instanceof SlidingButton))) {
			((SlidingButton) child).setListener(null);
		}
	}

}
