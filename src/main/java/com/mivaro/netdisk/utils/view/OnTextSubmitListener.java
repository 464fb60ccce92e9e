/*
 * Receives the text a user submitted as one string.
 */
package com.mivaro.netdisk.utils.view;

public abstract interface OnTextSubmitListener
{
	public abstract void onTextSubmit(String text);
}
