/*
 * Single callback with no arguments and no return value.
 */
package com.mivaro.netdisk.utils.view;

/**
 * 菜单打开监听
 *
 */
public abstract interface OnOpenListener
{
	public abstract void onOpen();
}
