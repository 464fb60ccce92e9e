/*
 * Checks the current four-digit screen lock code before the user may set a new one. The base class
 * calls onPasswordComplete after the fourth digit. The entry is digested with the user id and
 * compared with the stored value. A match resets the per-user failure counter and opens
 * ScreenLockResetActivity for the first new-code entry. A miss raises the saved counter, warns at
 * 4 failures, and at 5 logs off and resets the user's lock state.
 */
package com.mivaro.netdisk.ui.setting.screenlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.ScreenLockPrefs;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.tools.LogUtil;

public class ScreenLockChangeActivity extends ScreenLockCommonActivity {
	/**
	 * Read in onCreate; keys every ScreenLockPrefs lookup and write here.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTitle(R.string.password_change);
		aboveTip.setText(R.string.original_password_input);
		userId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();

		// The failure counter is stored per user, so opening this screen with 4 failures already
		// recorded shows the warning before anything is typed.
		if (4 == ScreenLockPrefs.getInstance(ScreenLockChangeActivity.this).getChangeLockFalseTimes(userId)) {
			final DialogBuilder dialogLastTime = new DialogBuilder(ScreenLockChangeActivity.this);
			dialogLastTime.setTitle(R.string.tip);
			dialogLastTime.setMessage(R.string.last_time_tip);
			dialogLastTime.setPositiveButton(R.string.known,
					new DismissChangeDialogListener(ScreenLockChangeActivity.this));
			dialogLastTime.create().show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.screenlock_forgot_password, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onPasswordComplete() {
		ScreenLockPrefs screenLockPrefs = ScreenLockPrefs.getInstance(this);
		String originalPassword = screenLockPrefs.getScreenLockPassword(userId);

		// Entries that are not exactly four characters are ignored.
		if (!TextUtils.isEmpty(getPassword()) && 4 == getPassword().length()) {
			if (originalPassword.equals(ScreenLockPrefs.digest(userId, getPassword()))) {
				// 密码匹配，进入重置页输入新密码
				screenLockPrefs.setChangeLockFalseTimes(0, userId);
				Intent intent = new Intent(ScreenLockChangeActivity.this, ScreenLockResetActivity.class);
				// isAgain false makes the reset screen ask for the first entry of the new code.
				intent.putExtra("isAgain", false);
				startActivity(intent);
				finish();
			} else {
				// 不匹配
				LogUtil.logDebug("进入else", "进入else");
				// Example: with 2 failures stored, a miss stores 3 and the notice shows 5 - 3 = 2
				// tries left.
				int changeLockFalseTimes = screenLockPrefs.getChangeLockFalseTimes(userId);
				changeLockFalseTimes += 1;
				screenLockPrefs.setChangeLockFalseTimes(changeLockFalseTimes, userId);
				LogUtil.logDebug("ChangeOrTurnoffLock_falseTimes",
						String.valueOf(screenLockPrefs.getChangeLockFalseTimes(userId)));
				LogUtil.logDebug("InputLock_falseTimes",
						String.valueOf(screenLockPrefs.getInputLockFalseTimes(userId)));
				if (4 == changeLockFalseTimes) {
					final DialogBuilder dialogLastTime = new DialogBuilder(ScreenLockChangeActivity.this);
					dialogLastTime.setTitle(R.string.tip);
					dialogLastTime.setMessage(R.string.last_time_tip);
					dialogLastTime.setPositiveButton(R.string.known,
							new DismissChangeDialogSecondListener(ScreenLockChangeActivity.this));
					dialogLastTime.create().show();
				}
				underTip.setText("密码错误，" + "您还剩" + (5 - changeLockFalseTimes) + "次尝试机会");
				underTip.setTextColor(getResources().getColor(R.color.red));
				clearPassword();
				
				// At 5 the lock state is reset here at once. Logoff's loader then runs
				// cancelScreenLock on a non-null result or on any error.
				if (5 == changeLockFalseTimes) {
					logoff();
					screenLockPrefs.resetLockState(userId);
					LogUtil.logDebug("关闭密码输错5次，自动退出", "已调用cancelScreenLock(userId)清空内容");
				}
			}
		}
	}
}
