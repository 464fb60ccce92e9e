/*
 * Turns a button selection into group.setCheckedId with that button's id, which is filled in when
 * the button is added.
 */
package com.mivaro.netdisk.utils.view;

class SlidingButtonGroupClickListener implements OnSlidingButtonSelectedListener {

	SlidingButtonGroupClickListener(SlidingButtonGroup slidingButtonGroup) {
		group = slidingButtonGroup;
	}

	final SlidingButtonGroup group;

	@Override
	public void onButtonSelected(SlidingButton button) {
		group.setCheckedId(button.getId());
	}

}
