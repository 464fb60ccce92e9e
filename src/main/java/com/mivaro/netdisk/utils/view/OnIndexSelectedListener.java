/*
 * Reports a selected index as a plain int.
 */
package com.mivaro.netdisk.utils.view;

public abstract interface OnIndexSelectedListener {
	public abstract void onIndexSelected(int index);
}
