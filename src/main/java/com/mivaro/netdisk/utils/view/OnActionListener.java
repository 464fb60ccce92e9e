/*
 * Single callback with no arguments, used to signal an action.
 */
package com.mivaro.netdisk.utils.view;

public abstract interface OnActionListener
{
	public abstract void onAction();
}
