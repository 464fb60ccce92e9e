/*
 * Hosts the safe box password reset steps in center_content and keeps the values they pass between
 * them. GetBindPhoneFragment sets the phone number, and the first step reads it and sets the
 * verification code. The second step reads the code. Both values are written to the saved state
 * and read back on restore, so a recreated activity still has them for whichever step is shown.
 */
package com.mivaro.netdisk.ui.safe;

import android.os.Bundle;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;

public class ResetSafeBoxPwdActivity extends SuningNetDiskActivity {
    
    private String phoneNumber;
    private String verifyCode;
    
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
    
    public String getVerifyCode() {
        return verifyCode;
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_safebox_pwd);
        if (savedInstanceState == null) {
            GetBindPhoneFragment fragment = new GetBindPhoneFragment();
            // Runs only on first creation, so a recreated activity keeps its restored step
            // fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.center_content, fragment).commit();
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The keys match those written in onSaveInstanceState, and a key that is absent gives
        // null.
        phoneNumber = savedInstanceState.getString("phoneNumber");
        verifyCode = savedInstanceState.getString("verifyCode");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved even when null, so a step restored before they were set still
        // finds them unset.
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("verifyCode", verifyCode);
    }
}
