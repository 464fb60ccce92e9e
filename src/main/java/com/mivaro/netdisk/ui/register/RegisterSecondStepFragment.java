/*
 * Second registration page. It reads the password and checks it with RegisterValidator; if the
 * password passes, it stores it on RegisterActivity and submits the registration. The field starts
 * with input type 129, limits keys through PasswordKeyListener and toggles visibility through
 * PasswordVisibilityToggle, which reads passwordInput back from this fragment.
 */
package com.mivaro.netdisk.ui.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.utils.view.EditTextWithTip;

/**
 * 注册页面第二步
 */
public class RegisterSecondStepFragment extends SuningNetDiskFragment implements View.OnClickListener {

    EditTextWithTip passwordInput;
    private Button completeButton;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_complete) {
            String password = passwordInput.getText().toString();
            // An empty password and one that fails the length, space or character-class rules get
            // separate messages, and neither reaches the activity.
            if (TextUtils.isEmpty(password)) {
                showToast(R.string.code_null);
                return;
            } else if (!RegisterValidator.isPasswordValid(password)) {
                showToast(R.string.coder_illegal);
                return;
            }
            ((RegisterActivity) getActivity()).setPassword(password);
            ((RegisterActivity) getActivity()).submitRegistration();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_second_step, container, false);
        passwordInput = (EditTextWithTip) view.findViewById(R.id.user_pwd);
        completeButton = (Button) view.findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(this);
        // The toggle treats this type as hidden, so the first tap switches to 144 and shows the
        // pressed icon.
        passwordInput.setInputType(129);
        passwordInput.setOnEditActionListener(new PasswordVisibilityToggle(this));
        passwordInput.setKeyListener(new PasswordKeyListener(this));
        return view;
    }
}
