/*
 * Final reset step: checks a new safe box password and sends it with the verification code saved
 * by the first step. The password field gets a masked input type, PasswordKeyListener to limit its
 * characters and PasswordVisibilityListener to toggle showing it. A password that passes every
 * check shows the progress dialog and starts the reset request. onEvent finishes the activity on
 * success, which ends the reset flow, and otherwise passes the error to redirectToLogon.
 */
package com.mivaro.netdisk.ui.safe;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.EditTextWithTip;

public class ResetPwdSecondStepFragment extends SuningNetDiskFragment implements View.OnClickListener {
    
    /**
     * Package-visible so PasswordVisibilityListener can change its icon.
     */
    EditTextWithTip passwordInput;
    private Button completeButton;

    ProgressDialog loadingDialog; 
    
    /**
     * Accepts lengths from 1 to 20. For example, "" gives false, a 20-character string gives true
     * and a 21-character string gives false.
     */
    private boolean isValidPassword(String password) {
        return password.length() > 0 && password.length() < 21;
    }
    
    @Override
    public void onError(final int transactionId, Exception e) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                showToast(R.string.request_error);
                getLoaderManager().destroyLoader(transactionId);
            }
        });
    }

    @Override
    public void onEvent(int taskId, Object result) {
        super.onEvent(taskId, result);
        loadingDialog.dismiss();
        // 50: reset safe box password
        if (50 == taskId) {
            if (result != null) {
                ApiResponse response = (ApiResponse) result;
                if (response.isResultOk()) {
                    getActivity().finish();
                } else {
                    ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), getActivity());
                }
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_complete) {
            String password = passwordInput.getText().toString();
            // The checks run in order, and the first one that fails shows its message: empty, then
            // too long, then contains a space, then same as the login password. For example, "abc
            // def" passes the length check and stops at the space check.
            if (password.length() == 0) {
                showMessage("请输入密码");            
            } else if (!isValidPassword(password)) {
                showMessage("密码必须为1至20位数字、字母或符号，请重新填写");
            } else if (password.contains(" ")) {
                showMessage("密码不能包含空格");
            } else if (SuningNetDiskApplication.getInstance().getSettings().getPassword().equals(password)) {
                showMessage("请设定和登陆密码不同的保险箱密码");
                // Only this failure clears the field, so the login password is not left in it.
                passwordInput.setText("");
            } else {
                Bundle bundle = new Bundle();
                // The reset request carries the same code that passed the check in the first step.
                bundle.putString("code", ((ResetSafeBoxPwdActivity)getActivity()).getVerifyCode());
                bundle.putString("pwd", password);
                loadingDialog.show();
                HomeActions.loadBoxReset((SuningNetDiskActivity)getActivity(), this, bundle);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_pwd_second_step, null);
        
        passwordInput = (EditTextWithTip) view.findViewById(R.id.user_pwd);
        
        completeButton = (Button) view.findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(this);
        
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setOnEditActionListener(new PasswordVisibilityListener(this));
        passwordInput.setKeyListener(new PasswordKeyListener(this));
        
        // The dialog is built together with the view, so it exists before any click or response
        // uses it.
        loadingDialog = DialogUtil.createCustomDialog(getActivity(), R.layout.dialog_progress, R.string.loading);
        
        return view;
    }
}
