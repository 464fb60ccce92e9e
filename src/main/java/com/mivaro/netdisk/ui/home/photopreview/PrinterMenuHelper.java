package com.mivaro.netdisk.ui.home.photopreview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivaro.netdisk.R;

/**
 * Builds the print menu popup: printing guide and nearby printers, both reported to the listener.
 */
class PrinterMenuHelper {
    private final Activity activity;
    private final View.OnClickListener listener;

    PrinterMenuHelper(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    PopupWindow createPopupWindow() {
        View view = activity.getLayoutInflater().inflate(R.layout.pop_printer_menu, null);
        view.findViewById(R.id.btn_guider_printer).setOnClickListener(listener);
        view.findViewById(R.id.btn_close_printer).setOnClickListener(listener);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A background lets an outside touch close the popup.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        return popup;
    }
}
