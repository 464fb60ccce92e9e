/*
 * Reports to the view's state listener: true for page states 0 and 2, false for state 1. Other
 * states and a missing listener produce no call.
 */
package com.mivaro.netdisk.utils.view;

class ViewAboveStateListener extends SimpleOnPageChangeListener {

	ViewAboveStateListener(CustomViewAbove customViewAbove) {
		view = customViewAbove;
	}

	final CustomViewAbove view;

	@Override
	public void onPageScrollStateChanged(int state) {

		if (view.stateListener != null) {
			switch (state) {
			case 0:
			case 2:
				view.stateListener.onStateChanged(true);
				break;
			case 1:
				view.stateListener.onStateChanged(false);
				break;
			}

		}

	}

}
