/*
 * Receives the SlidingButton that was selected, as a single argument.
 */
package com.mivaro.netdisk.utils.view;

/**
 * 设置bottomBar的底下的按钮的选中 
 *
 */
public abstract interface OnSlidingButtonSelectedListener
{
	public abstract void onButtonSelected(SlidingButton button);
}
