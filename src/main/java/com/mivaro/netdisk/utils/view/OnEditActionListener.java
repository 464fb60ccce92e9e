/*
 * Passes the EditText on which an edit action happened.
 */
package com.mivaro.netdisk.utils.view;

import android.widget.EditText;

public abstract interface OnEditActionListener
{
	public abstract void onEditAction(EditText text);
}
