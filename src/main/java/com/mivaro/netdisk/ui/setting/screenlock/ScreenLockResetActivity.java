/*
 * Collects a new four-digit lock code in two passes, each a fresh instance of this activity set up
 * by intent extras. With isAgain false it asks for the code, then relaunches itself with isAgain
 * true and the entry in firstTimePassword. The second pass saves the code and turns the lock on
 * when both entries match. Otherwise it relaunches the first pass with Reset true, which shows a
 * red notice.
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

public class ScreenLockResetActivity extends ScreenLockCommonActivity {
	/**
	 * Replaced by getIntent() in onCreate; onPasswordComplete reads the pass's extras from it.
	 */
	public Intent launchIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTitle(R.string.password_change);

		launchIntent = getIntent();
		LogUtil.logDebug("ScreenLockResetActivity--isAgain", String.valueOf(launchIntent.getBooleanExtra("isAgain",
				false)));

		if (!launchIntent.getBooleanExtra("isAgain", false)) {
			aboveTip.setText(R.string.new_password_input);
			if (launchIntent.getBooleanExtra("Reset", false)) {
				underTip.setText(R.string.screenlock_reset);
				underTip.setTextColor(getResources().getColor(R.color.red));
			}
		} else {
			aboveTip.setText(R.string.screenlock_input_again);
		}
	}

	@Override
	public void onPasswordComplete() {
		String thisPwd = getPassword();
		if (!launchIntent.getBooleanExtra("isAgain", false)) {
			// 第一次输入新密码
			if (!TextUtils.isEmpty(thisPwd) && 4 == thisPwd.length()) {
				// 第一次输入完毕，进入再输入一次页
				Intent intent = new Intent(ScreenLockResetActivity.this, ScreenLockResetActivity.class);
				intent.putExtra("isAgain", true);
				// 将本次新密码传入重置二次页
				intent.putExtra("firstTimePassword", thisPwd);
				startActivity(intent);
				// Each pass finishes itself after starting the next, so only one instance stays on
				// the back stack.
				finish();
			}
		} else {
			// 再次输入新密码
			if (!TextUtils.isEmpty(thisPwd) && 4 == thisPwd.length()) {
				// 取出第一次输入的密码
				String firstTimePassword = launchIntent.getStringExtra("firstTimePassword");
				if (!TextUtils.isEmpty(firstTimePassword) && 4 == firstTimePassword.length()) {
					if (thisPwd.equals(firstTimePassword)) {
						// 两次输入一致，保存新密码
						ScreenLockPrefs.getInstance(ScreenLockResetActivity.this).putScreenLockPassword(
								SuningNetDiskApplication.getInstance().getUserInfo().getUserId(), thisPwd);
						ScreenLockPrefs.getInstance(this).setLocked(true,
								SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
						// Duration 0 is Toast.LENGTH_SHORT.
						Toast.makeText(ScreenLockResetActivity.this, "密码修改成功", 0).show();
						StatService.onEvent(this, "screenockReset", "密码锁重置成功", 1);
						finish();

					} else {
						// 两次输入不一致，返回第一次输入页
						Intent intent = new Intent(ScreenLockResetActivity.this, ScreenLockResetActivity.class);
						intent.putExtra("isAgain", false);
						intent.putExtra("Reset", true);
						startActivity(intent);
						finish();

					}
				}
			}

		}

	}

}
