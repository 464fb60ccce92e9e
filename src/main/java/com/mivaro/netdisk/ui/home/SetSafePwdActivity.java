/*
 * Sets the safe box password. Confirm hides the keyboard and validates the typed password. A valid
 * one is sent through HomeActions.loadBoxSetPwd with the progress dialog shown. In onEvent,
 * request 16 either succeeds or returns the error code "pan_safeboxOpt_0011_e"; both mark the user
 * as having a box password, open SafeBoxActivity and finish, while other errors go to
 * redirectToLogon. A guide overlay appears when its settings flag is set; dismissing it clears the
 * flag and raises the keyboard, and otherwise onPostCreate may raise it.
 */
package com.mivaro.netdisk.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.EditTextWithTip;

public class SetSafePwdActivity extends SuningNetDiskActivity implements View.OnClickListener {

    EditTextWithTip pwdEdit;
    private Button confirmButton;
    ProgressDialog progressDialog;
    private View guideView;
    private Button knownButton;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_set_safe_pwd);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        progressDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress, R.string.loading);
        initViews();
    }

    /**
     * Accepts lengths from 1 to 20: a 20-character password passes, and one of 21 fails.
     */
    private boolean isValidPassword(String pwd) {
        return pwd.length() > 0 && pwd.length() < 21;
    }

    private void showKeyboardDelayed() {
        // new Handler() binds to the calling thread's looper. Both callers run on the main thread,
        // so focus and the forced keyboard happen there 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                pwdEdit.setFocusable(true);
                pwdEdit.requestFocus();
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(pwdEdit, InputMethodManager.SHOW_FORCED);
            }
        }, 500);
    }

    private void initViews() {
        pwdEdit = (EditTextWithTip) findViewById(R.id.pwd_edit);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);


        guideView = findViewById(R.id.safebox_guide_view);
        knownButton = (Button) findViewById(R.id.known_btn);
        knownButton.setOnClickListener(this);

        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdEdit.setKeyListener(new SafePwdKeyListener(this));
        pwdEdit.setOnEditActionListener(new PasswordVisibilityToggle(this));
        // With the flag off, the guide keeps the visibility set in the layout, and onPostCreate
        // raises the keyboard only if that is GONE.
        if (SuningNetDiskApplication.getInstance().getSettings().isSafeBoxTip()) {
            guideView.setVisibility(View.VISIBLE);
        }
    }

    private void submitPassword() {
        String pwd = pwdEdit.getText().toString();

        // The checks run in order and stop at the first failure, each with its own toast: empty,
        // longer than 20, containing a space, equal to the login password held in settings. For
        // example, "ab cd" passes the length check and is rejected for its space.
        if (pwd.length() == 0) {
            showToast("请输入密码");
        } else if (!isValidPassword(pwd)) {
            showToast("密码必须为1至20位数字、字母或符号，请重新填写");
        } else if (pwd.contains(" ")) {
            showToast("密码不能包含空格");
        } else if (SuningNetDiskApplication.getInstance().getSettings().getPassword().equals(pwd)) {
            showToast("请设定和登陆密码不同的保险箱密码");
            // Only this case clears the field, so the user retypes from scratch.
            pwdEdit.setText("");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("pwd", pwd);
            // The progress dialog stays up until a reply: onEvent dismisses it for every request
            // code.
            progressDialog.show();
            HomeActions.loadBoxSetPwd(this, bundle);
        }
    }

    @Override public void onError(final int requestCode, Exception ex) {
        // Failures are handled by SetSafePwdLoaderErrorRunnable, posted to the UI thread.
        runOnUiThread(new SetSafePwdLoaderErrorRunnable(this, requestCode));
    }

    @Override public void onEvent(int requestCode, Object result) {
        progressDialog.dismiss();
        switch (requestCode) {
            case 16:
                if (result != null) {
                    ApiResponse setSafeBoxPwdResponse =
                            (ApiResponse) result;
                    if (setSafeBoxPwdResponse.isResultOk()) {

                        // The flag is set before SafeBoxActivity starts. This screen then
                        // finishes, so Back does not return to it.
                        SuningNetDiskApplication.getInstance().getUserInfo().setHavaBoxPwd(true);
                        startActivity(new Intent(SetSafePwdActivity.this,
                                SafeBoxActivity.class));
                        finish();
                    } else {
                        // The code is compared ignoring case. This code is treated like success: a
                        // toast, the same flag and the same switch to SafeBoxActivity.
                        if (setSafeBoxPwdResponse.getErrorCode()
                                .equalsIgnoreCase("pan_safeboxOpt_0011_e")) {
                            showToast("密码已设置，无须再次设置");
                            SuningNetDiskApplication.getInstance().getUserInfo().setHavaBoxPwd(true);
                            startActivity(new Intent(SetSafePwdActivity.this,
                                    SafeBoxActivity.class));
                            finish();
                        } else {
                            // Any other error code goes with its message to redirectToLogon, and
                            // the screen stays open.
                            ToolUtils.redirectToLogon(setSafeBoxPwdResponse.getErrorCode(),
                                    setSafeBoxPwdResponse.getMessage(), this);
                        }
                    }
                }
                break;
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.known_btn:
                // Clears the settings flag that initViews checks, so the guide is not shown while
                // the flag stays false.
                SuningNetDiskApplication.getInstance().getSettings().setSafeBoxTip(false);
                guideView.setVisibility(View.GONE);
                showKeyboardDelayed();
                break;
            case R.id.btn_confirm:
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before validation, whatever its outcome.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);
                }
                submitPassword();
                break;
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up closes the screen. Every item returns true, so none reaches the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override protected void onPause() {
        super.onPause();
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard whenever the screen pauses.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);
        }
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, once the guide's visibility is settled. While the guide is visible,
        // the keyboard waits for its button.
        if (guideView.getVisibility() == View.GONE) showKeyboardDelayed();
    }
}
