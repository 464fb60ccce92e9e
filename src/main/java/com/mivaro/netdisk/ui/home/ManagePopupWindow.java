/*
 * Builds a popup with start-all, pause-all and check buttons, all routed to one click listener
 * supplied by the caller. The constructor converts 160 dp to pixels for the width, inflates the
 * layout and configures the window. Callers then show it through getPopupWindow.
 */
package com.mivaro.netdisk.ui.home;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.netdisk.R;

/**
 * 全部开始，全部暂停and勾选选择 弹出窗口
 */
public class ManagePopupWindow {

    private Context context;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private View.OnClickListener clickListener;
    private TextView startAllButton, pauseAllButton, checkButton;
    private int width;

    public ManagePopupWindow(Context context, View.OnClickListener l) {
        this.context = context;
        this.clickListener = l;
        inflater = LayoutInflater.from(this.context);
        // Converts 160 dp to pixels using the display density; for example, density 2.0 gives 320
        // px and 3.0 gives 480 px.
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, context.getResources()
                .getDisplayMetrics());
        initView();
    }

    private void initView() {

        View view = inflater.inflate(R.layout.pop_manage, null);

        startAllButton = (TextView) view.findViewById(R.id.all_start_btn);
        pauseAllButton = (TextView) view.findViewById(R.id.all_pause_btn);
        checkButton = (TextView) view.findViewById(R.id.check_btn);

        // One listener receives all three buttons, so it must tell them apart by view id.
        startAllButton.setOnClickListener(clickListener);
        pauseAllButton.setOnClickListener(clickListener);
        checkButton.setOnClickListener(clickListener);

        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A focusable popup receives key events such as back, and outside-touchable lets taps
        // beyond its bounds reach it.
        popupWindow.setFocusable(true); 

        popupWindow.setTouchable(true);

        popupWindow.setOutsideTouchable(true);

        // A background drawable is set so that outside touches and back presses dismiss the
        // window; on older platform versions a popup without one ignores them.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

}
