/*
 * Reports which item id was selected in a SlidingButtonGroup.
 */
package com.mivaro.netdisk.utils.view;

public abstract interface OnButtonGroupItemSelectedListener {
	public abstract void onGroupItemSelected(SlidingButtonGroup group, int itemId);
}
