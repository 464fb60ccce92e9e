/*
 * First reset step: shows the bound phone number, lets the user request an SMS code and submits
 * the entered code for checking. Resend starts a 60-second countdown on its button and asks for a
 * code. Next stores the code on ResetSafeBoxPwdActivity and sends it for checking. onEvent moves
 * to ResetPwdSecondStepFragment only when the check succeeds. The progress dialog is created in
 * onActivityCreated and dismissed on every response or error.
 */
package com.mivaro.netdisk.ui.safe;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.EditTextWithTip;

public class ResetPwdFirstStepFragment extends SuningNetDiskFragment implements View.OnClickListener {
    
    private EditTextWithTip userNameInput;
    private EditText verificationCodeInput;
    private Button nextButton;
    
    /**
     * Runs countdownTask once a second on the thread that built the fragment. onDestroy removes
     * pending runs so the task does not touch the button after the fragment is gone.
     */
    Handler handler = new Handler();
    Button resendButton;
    /**
     * Seconds left before resend is allowed again. It is set back to 60 when the count ends, so
     * the next click starts a full count.
     */
    int countdownSeconds = 60;
    ProgressDialog loadingDialog;
    
    /**
     * Each run lowers the count first, then shows it. With 60 at the start, startCountdown shows
     * 60 and the first run one second later shows 59. The run that reaches 0 shows 0, enables the
     * button and swaps in the send-again text, which makes 60 runs in all.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds -= 1;
            resendButton.setText(String.format(getResources().getString(R.string.reg_resend_time), countdownSeconds));
            
            if (countdownSeconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                resendButton.setEnabled(true);
                resendButton.setText(R.string.send_again);
                countdownSeconds = 60;
            }
        }
    };
    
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
        // The dialog is dismissed before the task id is checked, so any response closes the dialog
        // opened by the next button.
        loadingDialog.dismiss();
        // 48: send verification code, 49: check verification code
        if (48 == taskId) {
            if (result != null) {
                ApiResponse response = (ApiResponse) result;
                if (response.isResultOk()) {
                    showMessage("手机验证码已发送，注意查收！");
                } else {
                    ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), getActivity());
                }
            }
        } else if (49 == taskId) {
            if (result != null) {
                ApiResponse response = (ApiResponse) result;
                if (response.isResultOk()) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.center_content, new ResetPwdSecondStepFragment()).commitAllowingStateLoss();
                } else {
                    ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), getActivity());                    
                }                
            }
        }
    }

    /**
     * Disables resend until countdownTask finishes. The first decrement comes one second later, so
     * the button starts by showing the full count.
     */
    public void startCountdown() {
        resendButton.setEnabled(false);
        resendButton.setText(String.format(getResources().getString(R.string.reg_resend_time), countdownSeconds));
        handler.postDelayed(countdownTask, 1000);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = DialogUtil.createCustomDialog(getActivity(), R.layout.dialog_progress, R.string.loading);
    }   
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_resend) {
            // The countdown starts before the send request and keeps running even if the request
            // later fails.
            startCountdown();
            // Sending the code shows no progress dialog. Its result only shows a message or goes
            // to redirectToLogon.
            HomeActions.loadBoxScode((SuningNetDiskActivity)getActivity(), this, null);
        } else if (v.getId() == R.id.btn_next) {
            String verificationCode = verificationCodeInput.getText().toString();
            // An empty code is stopped here, so no check request is sent for it.
            if (TextUtils.isEmpty(verificationCode)) {
               showToast(R.string.err_yzm_null);
            } else {
                ((ResetSafeBoxPwdActivity)getActivity()).setVerifyCode(verificationCode);
                Bundle bundle = new Bundle();
                bundle.putString("code", verificationCode);
                loadingDialog.show();
                HomeActions.loadBoxCode((SuningNetDiskActivity) getActivity(), this, bundle); 
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_pwd_first_step, null);
        
        userNameInput = (EditTextWithTip) view.findViewById(R.id.user_name);
        // Fills the field with the number GetBindPhoneFragment stored on the activity.
        userNameInput.setText(((ResetSafeBoxPwdActivity)getActivity()).getPhoneNumber());
        
        verificationCodeInput = (EditText) view.findViewById(R.id.verification_code_view);
        
        resendButton = (Button) view.findViewById(R.id.btn_resend);
        nextButton = (Button) view.findViewById(R.id.btn_next);

        resendButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        
        return view;
    }
    
    @Override
    public void onDestroy() {
        // Pending countdown runs are removed before the fragment goes away.
        handler.removeCallbacks(countdownTask);        
        super.onDestroy();
    }
}
