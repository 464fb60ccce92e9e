/*
 * Dialog in the progress_dialog style whose message text can be set by string or by resource id.
 */
package com.mivaro.netdisk.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mivaro.netdisk.R;

public class ProgressDialog extends Dialog {

    private TextView messageView;
    private Context context;

    public ProgressDialog(Context context) {
        super(context,R.style.progress_dialog);
        this.context = context;
    }

    public void setMessage(int resId) {
        messageView.setText(context.getResources().getString(resId));
    }
    
    public void setMessage(String text) {
        messageView.setText(text);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The message view is looked up only here, so setContentView(int) must run before either
        // setMessage overload, and the layout needs a view with id message.
        messageView = (TextView) findViewById(R.id.message);
    }
    
}
