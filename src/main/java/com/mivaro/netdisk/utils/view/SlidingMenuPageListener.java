/*
 * Maps page scroll states to menu callbacks. State 0 fires the open listener, state 1 is forwarded
 * to the page change listener, and state 2 fires the close listener. Scroll progress is ignored.
 */
package com.mivaro.netdisk.utils.view;

class SlidingMenuPageListener implements OnPageChangeListener {

	SlidingMenuPageListener(SlidingMenu slidingMenu) {
		menu = slidingMenu;
	}

	final SlidingMenu menu;

	@Override
	public void onPageScrollStateChanged(int state) {
		if ((state == 0) && (menu.openListener != null)) {
			menu.openListener.onOpen();
		}
		
		if ((state == 1) && (menu.pageChangeListener != null)) {
			menu.pageChangeListener.onPageScrollStateChanged(state);
		}
		
		if ((state == 2) && (menu.closeListener != null)) {
			menu.closeListener.onClose();
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

}
