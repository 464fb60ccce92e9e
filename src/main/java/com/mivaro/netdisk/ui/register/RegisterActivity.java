/*
 * Hosts the two registration steps in a ViewPager and holds the phone number, SMS code and
 * password they collect. The step fragments call the setters and then sendSmsCode, verifyCode or
 * submitRegistration; each of these shows progressDialog and passes a Bundle to HomeActions.
 * Results come back through onEvent or onError, which dismiss the dialog, and onEvent branches on
 * the loader id. A successful code check moves to the second page, and a successful submit opens
 * LogonActivity with the phone number. The three fields survive recreation through the
 * saved-instance Bundle.
 */
package com.mivaro.netdisk.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.logon.GuiderActivity;
import com.mivaro.netdisk.ui.logon.LogonActivity;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.view.ForbidTouchViewPager;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册页面Activity
 */
public class RegisterActivity extends SuningNetDiskActivity {

    private ForbidTouchViewPager viewPager;
    private String phoneNumber;
    private String smsCode;
    private String password;
    ProgressDialog progressDialog;
    /**
     * Page order for RegisterPagerAdapter: index 0 is the first step and index 1 the second.
     * onEvent relies on index 0 being RegisterFirstStepFragment.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Filled by onAttachFragment when the FragmentManager re-attaches saved fragments, so onCreate
     * can reuse them instead of adding new instances.
     */
    private RegisterFirstStepFragment restoredFirstStep;
    private RegisterSecondStepFragment restoredSecondStep;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof RegisterFirstStepFragment) {
            restoredFirstStep = (RegisterFirstStepFragment) fragment;
        } else if (fragment instanceof RegisterSecondStepFragment) {
            restoredSecondStep = (RegisterSecondStepFragment) fragment;
        }
    }

    @Override
    public void onError(final int loaderId, final Exception exception) {
        // The dialog, toast and loader teardown all run on the UI thread, so this callback can be
        // invoked from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                showToast(R.string.request_error);
                getSupportLoaderManager().destroyLoader(loaderId);
            }
        });
    }

    @Override
    public void onEvent(int loaderId, Object callbackObject) {
        // Dismissed before any check, so the dialog closes on every outcome, including a null
        // response.
        progressDialog.dismiss();
        if (callbackObject == null) {
            showToast((CharSequence) "服务器返回错误");
            return;
        }
        ApiResponse apiResponse = (ApiResponse) callbackObject;
        if (loaderId == 41) {// 处理获取注册验证码回调结果
            if (apiResponse.isResultOk()) {
                // 短信重发按钮倒计时
                RegisterFirstStepFragment firstStepFragment = (RegisterFirstStepFragment) fragments.get(0);
                // The resend countdown starts only when the server accepted the SMS request. On
                // failure the resend button stays usable and the server's message is shown.
                firstStepFragment.startCountdown();
            } else {
                showToast((CharSequence) apiResponse.getMessage());
            }
        } else if (loaderId == 42) {// 处理验证码信息回调结果
            if (apiResponse.isResultOk()) {
                viewPager.setCurrentItem(1, true);// 验证通过后进入第二步
            } else {
                showToast((CharSequence) apiResponse.getMessage());
            }
        } else if (loaderId == 43) {// 处理注册信息提交回调结果
            if (apiResponse.isResultOk()) {
                // On success the phone number is reported to the statistics libraries.
                // LogonActivity is then opened with the number under userName, and this activity
                // finishes.
                StatisticsProcessor.registerUser(this, phoneNumber);
                StatisticsProcessor.setSessionMode(this, 1);
                StatService.onEvent(this, "register_successes", "用户注册成功", 1);
                Intent intent = new Intent(this, LogonActivity.class);
                intent.putExtra("userName", phoneNumber);
                startActivity(intent);
                finish();
            } else {
                showToast((CharSequence) apiResponse.getMessage());// 直接返回服务器返回的消息
            }
        }
    }

    /**
     * 设置手机号码
     * 
     * @param phoneNumber 手机号码
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 发送短信验证码
     */
    public void sendSmsCode() {
        progressDialog.show();
        // phonenum comes from the last setPhoneNumber call, which RegisterFirstStepFragment makes
        // right before calling this method; if it was never set, null is sent.
        Bundle bundle = new Bundle();
        bundle.putString("phonenum", phoneNumber);
        HomeActions.loadSendSmsCode(RegisterActivity.this, bundle);
    }

    /**
     * 设置密码
     * 
     * @param password 密码
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 校验短信验证码
     */
    public void verifyCode() {
        progressDialog.show();
        Bundle bundle = new Bundle();
        // Both values come from the setters, and RegisterFirstStepFragment sets the phone and code
        // just before calling this method.
        bundle.putString("phonenum", phoneNumber);
        bundle.putString("code", smsCode);
        HomeActions.checkRegisterCode(this, bundle);
    }

    /**
     * 设置短信验证码
     * 
     * @param smsCode 短信验证码
     */
    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    /**
     * 提交注册信息
     */
    public void submitRegistration() {
        progressDialog.show();
        Bundle bundle = new Bundle();
        // Reuses the phone number and code stored during the first step, together with the new
        // password and a fixed channel id.
        bundle.putString("phonenum", phoneNumber);
        bundle.putString("pwd", password);
        bundle.putString("channelid", "208000202012");
        bundle.putString("code", smsCode);
        HomeActions.loadRegister(RegisterActivity.this, bundle);
    }

    @Override
    public void onBackPressed() {
        // 跳转到第一个登录页面
        startActivity(new Intent(this, GuiderActivity.class));
        // GuiderActivity is started before super.onBackPressed finishes this activity, so back
        // lands on the guider screen.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is set when the base class's onCreate runs.
        setLogonRequired(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // super.onCreate has already re-attached any saved step fragments through
        // onAttachFragment, so those are reused. A new instance is made only when none was
        // restored, which keeps one fragment per page.
        fragments.add(restoredFirstStep != null ? restoredFirstStep : new RegisterFirstStepFragment());
        fragments.add(restoredSecondStep != null ? restoredSecondStep : new RegisterSecondStepFragment());
        viewPager = (ForbidTouchViewPager) findViewById(R.id.content_viewpager);
        viewPager.setAdapter(new RegisterPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new RegisterPageChangeListener(this));// 初始化ViewPager
        progressDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress, R.string.handing);// 生成进度对话框
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the second page, back returns to the first page and consumes the key; only on the
        // first page does back reach onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button also goes to GuiderActivity, but finishes this activity directly
            // instead of going through onBackPressed.
            Intent intent = new Intent(this, GuiderActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The phone number is saved and restored under the key userName, matching
        // onSaveInstanceState.
        phoneNumber = savedInstanceState.getString("userName");
        smsCode = savedInstanceState.getString("smsCode");
        password = savedInstanceState.getString("password");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userName", phoneNumber);
        outState.putString("smsCode", smsCode);
        outState.putString("password", password);
    }
}
