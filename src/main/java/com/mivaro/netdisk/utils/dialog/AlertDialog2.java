package com.mivaro.netdisk.utils.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog DialogBuilder.create() returns: a plain Dialog in the given theme, whose content
 * view DialogBuilder fills.
 */
public class AlertDialog2 extends Dialog {

	public AlertDialog2(Context context, int theme) {
		super(context, theme);
	}
}
