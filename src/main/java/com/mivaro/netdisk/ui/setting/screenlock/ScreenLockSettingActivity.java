/*
 * Turns on the screen lock with two password entries. On the first pass, once four characters are
 * entered, this activity restarts itself with the typed password and an isAgain flag. On the
 * second pass it compares the two entries. A match stores the password and enables the lock for
 * the current user. A mismatch restarts the first pass with the Reset flag, which shows a red
 * warning tip.
 */
package com.mivaro.netdisk.ui.setting.screenlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.ScreenLockPrefs;
import com.mivaro.netdisk.utils.tools.LogUtil;

public class ScreenLockSettingActivity extends ScreenLockCommonActivity {

	// 启动本activity接收到的意图
	public Intent launchIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.turn_on_screen_lock);


		// Replaces the empty default, so every later read of isAgain, Reset and firstTimePassword
		// comes from the intent that started this instance.
		launchIntent = getIntent();
		LogUtil.logDebug("ScreenLockSettingActivity--isAgain", launchIntent.getBooleanExtra("isAgain", false) + "");
		
		if (launchIntent.getBooleanExtra("isAgain", false)) {
			aboveTip.setText(R.string.screenlock_input_again);
			underTip.setText(R.string.screen_lock_undertip);
		} else {
			aboveTip.setText(R.string.tip_logon_passwd);
			if(launchIntent.getBooleanExtra("Reset", false)){
				underTip.setText(R.string.screenlock_reset);
				underTip.setTextColor(getResources().getColor(R.color.red));
			}else{
				underTip.setText(R.string.screen_lock_undertip);				
			}

		}

	}

	@Override
	public void onPasswordComplete() {

		String inputPwd = getPassword();

		if (!launchIntent.getBooleanExtra("isAgain", false)) {
			// Empty input or input that is not exactly four characters long is ignored, so nothing
			// happens until four are entered.
			if (!TextUtils.isEmpty(inputPwd) && 4 == inputPwd.length()) {
				LogUtil.logDebug("ScreenLockSettingActivity--first", "****");
				Intent pwdAgainIntent = new Intent(this, ScreenLockSettingActivity.class);
				pwdAgainIntent.putExtra("isAgain", true);				
				pwdAgainIntent.putExtra("firstTimePassword", inputPwd);
				startActivity(pwdAgainIntent);
				// finish() drops this first-pass instance, so pressing Back from the second pass
				// does not reopen it.
				finish();
			}
		} else {

			// 由再次输入跳转过来
			if (!TextUtils.isEmpty(inputPwd) && 4 == inputPwd.length()) {
				LogUtil.logDebug("ScreenLockSettingActivity--second", "****");
				String firstTimePwd = launchIntent.getStringExtra("firstTimePassword");

				// If the carried first password is missing or not four characters long, a complete
				// second entry does nothing at all.
				if (!TextUtils.isEmpty(firstTimePwd) && 4 == firstTimePwd.length()) {
					if (inputPwd.equals(firstTimePwd)) {
						// The raw input is handed over here; the start and turn-off screens later
						// compare what getScreenLockPassword returns with
						// ScreenLockPrefs.digest(userId, password).
						ScreenLockPrefs.getInstance(this).putScreenLockPassword(SuningNetDiskApplication.getInstance().getUserInfo().getUserId(),
								inputPwd);
						ScreenLockPrefs.getInstance(this).setLocked(true, SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
						Toast.makeText(this, "密码锁开启成功", Toast.LENGTH_SHORT).show();
						StatService.onEvent(this, "screenockSetting", "密码锁设置成功", 1);
						finish();                       
					} else {
						// On a mismatch both entries are discarded: the new instance starts at the
						// first pass with Reset set, so onCreate shows the red reset tip.
						Intent pwdInputIntent = new Intent(this, ScreenLockSettingActivity.class);
						pwdInputIntent.putExtra("isAgain", false);
						pwdInputIntent.putExtra("Reset", true);
						startActivity(pwdInputIntent);
						finish();
					}
				}
			}
		}

	}

}
