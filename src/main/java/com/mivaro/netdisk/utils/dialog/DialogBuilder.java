/*
 * Collects a dialog's title, message or custom view, and up to two button labels with their
 * listeners through chained setters. create() then inflates a layout, fills it in and returns an
 * AlertDialog2. Button clicks go through PositiveButtonListener and NegativeButtonListener. These
 * hold this builder and read its listener fields only when clicked, so a setter called after
 * create() swaps the callback of a dialog already built while its label stays unchanged. Each
 * setter overwrites the previous value, so the last call wins.
 */
package com.mivaro.netdisk.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.netdisk.R;

public class DialogBuilder {
    private Context context;
    private int layoutType = 0; // 0:默认样式；1、偏自定义样式；2、文件预览-样式。
    private String title;
    private String message;
    private View customView;
    private String positiveText;
    private String negativeText;
    /**
     * Package-private so the two click listener classes can read them at click time; null means a
     * click on that button does nothing.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    public DialogBuilder(Context context) {
        this.context = context;
        this.layoutType = 0;
    }
    
    public AlertDialog2 create() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final AlertDialog2 dialog = new AlertDialog2(context, R.style.dialog);
        View layout;
        // Any layoutType other than 1 or 2 falls back to the dialog_custom layout.
        if (layoutType == 1) {
            layout = inflater.inflate(R.layout.dialog_custom2, null);
        } else if (layoutType == 2) {
            layout = inflater.inflate(R.layout.dialog_filepreview, null);
        } else {
            layout = inflater.inflate(R.layout.dialog_custom, null);
        }
        dialog.addContentView(layout, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((TextView) layout.findViewById(R.id.title)).setText(title);
        // The button row is made visible only when at least one label was given; with neither set
        // it keeps whatever visibility the layout defines.
        if (positiveText != null || negativeText != null) {
        	layout.findViewById(R.id.btnLayout).setVisibility(View.VISIBLE);
        }
        if (positiveText != null) {
            ((Button) layout.findViewById(R.id.positiveButton))
                    .setText(positiveText);
            ((Button) layout.findViewById(R.id.positiveButton))
                    .setOnClickListener(new PositiveButtonListener(this, dialog));
        } else {
            layout.findViewById(R.id.positiveButton).setVisibility(
                    View.GONE);
        }
        if (negativeText != null) {
            ((Button) layout.findViewById(R.id.negativeButton))
                    .setText(negativeText);
            ((Button) layout.findViewById(R.id.negativeButton))
                    .setOnClickListener(new NegativeButtonListener(this, dialog));
        } else {
        	// findViewById returns null when the chosen layout lacks the view, so these checks let
        	// a layout without a divider or negative button pass through without failing.
        	if(layout.findViewById(R.id.line_view) != null) {
        	    layout.findViewById(R.id.line_view).setVisibility(
                        View.GONE);
        	}
        	
        	if(layout.findViewById(R.id.negativeButton) != null) {
        		layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
        	}
        }
        // A message takes precedence: when both a message and a custom view are set, the custom
        // view is never added. The custom view replaces every existing child of the content
        // container.
        if (message != null) {
            ((TextView) layout.findViewById(R.id.message)).setMovementMethod(ScrollingMovementMethod.getInstance());
            ((TextView) layout.findViewById(R.id.message)).setText(message);
        } else if (customView != null) {
            ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout) layout.findViewById(R.id.content)).addView(customView,
                    new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(layout);
        return dialog;
    }

    public DialogBuilder setMessage(int message) {
        // The String cast holds only for an unstyled string resource, since getText returns a
        // styled CharSequence otherwise; the same applies to every resource-id setter below.
        this.message = (String) context.getText(message);
        return this;
    }

    public DialogBuilder setPositiveButton(int positiveText,
            final DialogInterface.OnClickListener listener) {
        this.positiveText = (String) context.getText(positiveText);
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setPositiveButton(String positiveText,
            final DialogInterface.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setTitle(int title) {
        this.title = (String) context.getText(title);
        return this;
    }

    public DialogBuilder setNegativeButton(int negativeText,
            final DialogInterface.OnClickListener listener) {
        this.negativeText = (String) context.getText(negativeText);
        this.negativeListener = listener;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setNegativeButton(String negativeText,
            final DialogInterface.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;
        return this;
    }
}
