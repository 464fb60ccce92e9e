/*
 * Shows the registration agreement text from a string resource, with up navigation that finishes
 * the screen.
 */
package com.mivaro.netdisk.ui.setting;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;

/**
 * 用户协议
 */
public class UserAgreementActivity extends SuningNetDiskActivity {
    private TextView agreementView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true); // 导航图标
        setTitle("用户协议");

        agreementView = (TextView)findViewById(R.id.user_agreement);
        // The text comes from a string resource bundled with the app.
        agreementView.setText(R.string.registration_protocol);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handler;
        final int itemId = item.getItemId();
        // Home/up finishes this activity, returning to whichever screen opened it.
        if (android.R.id.home == itemId) {
            finish();
            handler = true;
        } else {
            handler = super.onOptionsItemSelected(item);
        }
        return handler;
    }

}
