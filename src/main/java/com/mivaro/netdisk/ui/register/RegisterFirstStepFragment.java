/*
 * First registration page. It collects a phone number and SMS code, checks them with
 * RegisterValidator and hands them to RegisterActivity, which performs the requests. The resend
 * button asks for a code; when that request succeeds, RegisterActivity calls startCountdown.
 * ResendCountdownTask then updates the button once a second through the shared handler and
 * countdownSeconds fields. The next button sends the code for checking, and AgreementCheckListener
 * enables or disables that button as the agreement box changes.
 */
package com.mivaro.netdisk.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.ui.setting.UserAgreementActivity;
import com.mivaro.netdisk.utils.view.EditTextWithTip;

/**
 * 注册页面第一步
 */
public class RegisterFirstStepFragment extends SuningNetDiskFragment implements View.OnClickListener {

    EditTextWithTip phoneInput;
    private EditText codeInput;
    private View agreementView;
    Button resendButton;
    Button nextButton;
    private String phoneNumber;
    private CheckBox agreementCheckBox;
    /**
     * Shared with ResendCountdownTask, which reposts itself on this handler; onDestroy removes any
     * pending tick from it.
     */
    Handler handler = new Handler();
    /**
     * Seconds left before resend is allowed. ResendCountdownTask decrements it and sets it back to
     * 60 when it reaches 0.
     */
    int countdownSeconds = 60;
    private Runnable countdownTask = new ResendCountdownTask(this);

    public void startCountdown() {
        // The button first shows the full count, for example 60, and the first tick one second
        // later shows 59.
        resendButton.setEnabled(false);
        resendButton.setText(String.format(getResources().getString(R.string.reg_resend_time), countdownSeconds));
        handler.postDelayed(countdownTask, 1000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 延时显示虚拟键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nearly a second passes before this runs, so the fragment may already be
                // detached, in which case getActivity returns null.
                if (getActivity() == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(phoneInput, 0);
            }
        }, 998);
    }

    @Override
    public void onClick(View v) {
        // 发送验证码
        if (v.getId() == R.id.btn_resend) {
            // Both button branches check the phone the same way. Empty input gets one message, and
            // anything that is not 1 followed by ten digits gets another; neither case makes a
            // request.
            phoneNumber = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast(R.string.number_null);
                return;
            } else if (!RegisterValidator.isPhoneNumber(phoneNumber)) {
                showToast(R.string.number_illegal);
                return;
            }
            ((RegisterActivity) getActivity()).setPhoneNumber(phoneNumber);
            ((RegisterActivity) getActivity()).sendSmsCode();

            // 下一步
        } else if (v.getId() == R.id.btn_next) {
            phoneNumber = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast(R.string.number_null);
                return;
            } else if (!RegisterValidator.isPhoneNumber(phoneNumber)) {
                showToast(R.string.number_illegal);
                return;
            }
            // Here the code is only checked for being non-empty; whether it is correct is decided
            // by the server after verifyCode.
            String smsCode = codeInput.getText().toString();
            if (TextUtils.isEmpty(smsCode)) {
                showToast(R.string.err_yzm_null);
                return;
            }
            ((RegisterActivity) getActivity()).setPhoneNumber(phoneNumber);
            ((RegisterActivity) getActivity()).setSmsCode(smsCode);
            ((RegisterActivity) getActivity()).verifyCode();

            // 同意注册条款
        } else if (v.getId() == R.id.btn_agreement) {
            // Checking the box fires AgreementCheckListener, so opening the agreement also enables
            // the next button.
            agreementCheckBox.setChecked(true);
            startActivity(new Intent(getActivity(), UserAgreementActivity.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_first_step, container, false);
        phoneInput = (EditTextWithTip) rootView.findViewById(R.id.user_name);
        codeInput = (EditText) rootView.findViewById(R.id.verification_code_view);
        resendButton = (Button) rootView.findViewById(R.id.btn_resend);
        agreementView = rootView.findViewById(R.id.btn_agreement);
        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.agreement_check_box);
        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        resendButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        phoneInput.setOnEditActionListener(new ClearTextCallback(this));
        agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removes any pending tick so ResendCountdownTask does not touch the button of a destroyed
        // fragment.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }
}
