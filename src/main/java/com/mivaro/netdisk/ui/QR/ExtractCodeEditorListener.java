/*
 * Lets the keyboard's Done action submit the extraction code typed into the dialog. An empty field
 * only shows a toast, and the dialog stays open. Otherwise it shows the capture screen's progress
 * dialog and stores the code in CaptureActivity.verifyCode. It then passes the code and the static
 * share key to HomeActions.loadScan and dismisses the dialog given at construction.
 */
package com.mivaro.netdisk.ui.QR;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;

class ExtractCodeEditorListener implements TextView.OnEditorActionListener {

    final CaptureActivity captureActivity;

    private final EditText codeInput;
    private final AlertDialog2 dialog;
    private final SuningNetDiskActivity activity;

    ExtractCodeEditorListener(CaptureActivity captureActivity, EditText codeInput, SuningNetDiskActivity activity,
            AlertDialog2 dialog) {
        this.captureActivity = captureActivity;
        this.codeInput = codeInput;
        this.activity = activity;
        this.dialog = dialog;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch(actionId){
            case EditorInfo.IME_ACTION_DONE: {
                if (codeInput.getText().toString().equals("")) {
                    Toast.makeText(activity,R.string.press_key, Toast.LENGTH_LONG).show();
                } else {
                    captureActivity.progressDialog.show();
                    Bundle bundle = new Bundle();
                    CaptureActivity.verifyCode = codeInput.getText().toString();
                    bundle.putString("sk", CaptureActivity.shareKey);
                    bundle.putString("extractCode", CaptureActivity.verifyCode);
                    HomeActions.loadScan(activity, bundle);
                    dialog.dismiss();
                }
                break;
            }
            default:
                break;
        }

        // True is returned for every action, not just Done, so each editor action on this field is
        // reported as handled.
        return true;
    }
}
