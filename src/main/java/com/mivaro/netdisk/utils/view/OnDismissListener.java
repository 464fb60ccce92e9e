/*
 * Single callback with no arguments and no return value.
 */
package com.mivaro.netdisk.utils.view;

/**
 * 消息提示框消失的回调接口
 *
 */
public abstract interface OnDismissListener
{
	public abstract void onDismiss();
}
