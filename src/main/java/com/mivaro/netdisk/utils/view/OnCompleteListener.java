/*
 * Single callback with no arguments, signalling that something completed.
 */
package com.mivaro.netdisk.utils.view;

public abstract interface OnCompleteListener
{
	public abstract void onComplete();
}
