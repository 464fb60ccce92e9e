/*
 * Handles the confirm button of the extraction-code dialog. An empty input only shows a toast. Any
 * other text, whitespace included, shows the capture screen's progress dialog and stores the code.
 * It then sends the static share key and the code as "sk" and "extractCode" to
 * HomeActions.loadScan and dismisses the dialog.
 */
package com.mivaro.netdisk.ui.QR;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.ui.home.HomeActions;

class ExtractCodeConfirmListener implements DialogInterface.OnClickListener {

    final CaptureActivity captureActivity;

    private final EditText codeInput;
    private final SuningNetDiskActivity activity;

    ExtractCodeConfirmListener(CaptureActivity captureActivity, EditText codeInput, SuningNetDiskActivity activity) {
        this.captureActivity = captureActivity;
        this.codeInput = codeInput;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int i) {
        if (codeInput.getText().toString().equals("")) {
            Toast.makeText(activity,R.string.press_key, Toast.LENGTH_LONG).show();
        } else {
            captureActivity.progressDialog.show();
            Bundle bundle = new Bundle();
            // The code is kept in a static field of CaptureActivity, so it stays readable there
            // after this dialog closes.
            CaptureActivity.verifyCode = codeInput.getText().toString();
            bundle.putString("sk", CaptureActivity.shareKey);
            bundle.putString("extractCode", CaptureActivity.verifyCode);
           HomeActions.loadScan(activity, bundle);
            dialog.dismiss();
        }
    }
}
