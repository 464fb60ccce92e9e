/*
 * Creates toasts that use a bare TextView with 15sp text as their view when GlobalTool.isPad
 * returns true, and otherwise fall back to the platform's standard Toast.makeText.
 */
package com.mivaro.sync.tools;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class MyToast extends Toast{

	
	public MyToast(Context context) {
		super(context);
	}

	public static Toast makeText(Context context, int resId, int duration) {
		if (GlobalTool.isPad(context)) {
			// Only duration and view are set on this toast, and the caller must still call show().
			Toast toast = new Toast(context);
			TextView view = new TextView(context);
			view.setTextSize(15.0f);
			view.setText(resId);

			toast.setDuration(duration);
			toast.setView(view);
			return toast;
		} else {
			return Toast.makeText(context, resId, duration);
		}
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		if (GlobalTool.isPad(context)) {
			Toast toast = new Toast(context);
			TextView view = new TextView(context);
			view.setTextSize(15.0f);
			view.setText(text);

			toast.setDuration(duration);
			toast.setView(view);
			return toast;
		} else {
			return Toast.makeText(context, text, duration);
		}

	}
}
