/*
 * Unlocks the safe box. The entered password is checked through HomeActions.loadBoxLogin together
 * with the user id, and on success SafeBoxActivity replaces this screen. While the settings flag
 * is set, a first-use guide overlay is shown. Dismissing the guide clears the flag and brings up
 * the keyboard, which otherwise appears shortly after the screen is created. Replies arrive in
 * onEvent: 17 for the password check, and 15 for a safe box status reply that can send the user to
 * SetSafePwdActivity. The forgot-password link opens ResetSafeBoxPwdActivity.
 */
package com.mivaro.netdisk.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.ui.safe.ResetSafeBoxPwdActivity;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

public class LogonSafeActivity extends SuningNetDiskActivity implements View.OnClickListener {
    /**
     * One Bundle is reused for every check: userId is set once in initData, and pwd is overwritten
     * on each attempt.
     */
    private Bundle requestParams;
    EditText pwdEdit;
    Button confirmButton;
    ProgressDialog progressDialog;
    private View guideView;
    private Button knownButton;
    private View forgetPwdTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_logon_safe);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        initData();
        initViews();
    }

    /**
     * Runs after onCreate, so the guide visibility chosen in initViews is final by the time it is
     * read here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 引导信息已经展示出来了则不展示软键盘
        if (guideView.getVisibility() == View.GONE) {
            showKeyboardDelayed();
        }
    }

    /**
     * The focus and keyboard request are posted 500 ms later on this thread's Handler. The field
     * is made focusable and given focus before the keyboard is forced open for it.
     */
    private void showKeyboardDelayed() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                pwdEdit.setFocusable(true);
                pwdEdit.requestFocus();
                InputMethodManager inputMgr = (InputMethodManager) LogonSafeActivity.this
                        .getSystemService(INPUT_METHOD_SERVICE);
                inputMgr.showSoftInput(pwdEdit, InputMethodManager.SHOW_FORCED);
            }
        };
        handler.postDelayed(r, 500);
    }

    private void initData() {
        requestParams = new Bundle();
        // Requires a logged-in user, since getUserInfo() is dereferenced without a check.
        requestParams.putString("userId", SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
        progressDialog = DialogUtil.createCustomDialog(this,
                R.layout.dialog_progress, R.string.loading);
    }

    private void initViews() {
        pwdEdit = (EditText) findViewById(R.id.pwd_edit);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        guideView = findViewById(R.id.safebox_guide_view);
        knownButton = (Button) findViewById(R.id.known_btn);
        forgetPwdTip = findViewById(R.id.forget_pwd_tip);
        knownButton.setOnClickListener(this);
        forgetPwdTip.setOnClickListener(this);
        pwdEdit.setKeyListener(new PasswordKeyListener(this));
        pwdEdit.setOnEditorActionListener(new SubmitEditorActionListener(this));
        // Only ever turns the guide on; otherwise it keeps the layout's visibility, which
        // onPostCreate reads.
        if (SuningNetDiskApplication.getInstance().getSettings().isSafeBoxTip()) {
            guideView.setVisibility(View.VISIBLE);
        }
    }

    private void verifySafePwd() {
        progressDialog.show();
        // The trimmed text is sent. onClick checks the trimmed length, so input of only
        // spaces does not reach here from the confirm button.
        requestParams.putString("pwd", pwdEdit.getText().toString().trim());
        HomeActions.loadBoxLogin(this, requestParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) LogonSafeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden on pause so it does not stay up over the next screen.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onEvent(int id, Object data) {
        // The progress dialog is closed for every event id before the reply is examined.
        progressDialog.dismiss();
        // 校验保险箱密码
        if (id == 17) {
            if (data != null) {
                ApiResponse response = (ApiResponse) data;
                if (response.isResultOk()) {
                    // Finishing after starting the safe box means back from it does not return to
                    // the password screen.
                    Intent intent = new Intent(LogonSafeActivity.this, SafeBoxActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToolUtils.redirectToLogon(response.getErrorCode(),
                            response.getMessage(), LogonSafeActivity.this);
                }
            }
        // 查询保险箱状态
        }else if(id==15){
            if (data != null) {
                ApiResponse response = (ApiResponse) data;
                if (response.isResultOk()) {
                    // An OK reply with isPassed false moves the user to SetSafePwdActivity and
                    // closes this screen; a passing reply leaves the screen as it is.
                    if(!response.isPassed()){
                        Intent intent = new Intent(LogonSafeActivity.this, SetSafePwdActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ToolUtils.redirectToLogon(response.getErrorCode(),
                            response.getMessage(), LogonSafeActivity.this);
                }
            }
        }
    }

    @Override
    public void onError(final int what, Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                showToast(R.string.request_error);
                // Destroying the loader lets the next attempt with the same id start a new
                // request.
                getSupportLoaderManager().destroyLoader(what);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            if (pwdEdit.getText().toString().trim().length() == 0) {
                showToast(R.string.logon_no_pwd);
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);
                }
                verifySafePwd();
            }
        }else if(view.getId()==R.id.known_btn){
            // Persisting false means initViews will not show the guide on later visits.
            SuningNetDiskApplication.getInstance().getSettings().setSafeBoxTip(false);
            guideView.setVisibility(View.GONE);
            showKeyboardDelayed();
        }else if(view.getId()==R.id.forget_pwd_tip){
            Intent intent=new Intent(LogonSafeActivity.this,ResetSafeBoxPwdActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen. Every item returns true, so none reaches the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
