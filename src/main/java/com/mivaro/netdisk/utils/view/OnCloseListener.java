/*
 * Single callback with no arguments and no return value.
 */
package com.mivaro.netdisk.utils.view;

/**
 * 菜单关闭监听
 *
 */
public abstract interface OnCloseListener
{
	public abstract void onClose();
}
