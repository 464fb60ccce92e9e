/*
 * Password check that turns the screen lock off. A correct four-character entry resets the lock
 * state for the user, shows a toast and returns to SettingActivity. Wrong entries use the
 * change-lock failure counter in ScreenLockPrefs, not the unlock counter, with the same five-try
 * scheme. The fourth failure shows a warning dialog, and the fifth logs the user off and resets
 * the lock.
 */
package com.mivaro.netdisk.ui.setting.screenlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.ScreenLockPrefs;
import com.mivaro.netdisk.ui.setting.SettingActivity;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.tools.LogUtil;

public class ScreenLockTurnOffActivity extends ScreenLockCommonActivity {

	/**
	 * This is read when the instance is created, so it assumes a user is already in memory; unlike
	 * the start screen, nothing is restored from saved settings.
	 */
	private String userId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.screen_lock_turn_off);

		aboveTip.setText(R.string.tip_logon_passwd);
		// Exactly four earlier failures means one try remains, so the warning is shown again on
		// opening. Unlike the start screen, no expiry check is made.
		if (4 == ScreenLockPrefs.getInstance(this).getChangeLockFalseTimes(userId)) {

			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle(R.string.tip);
			builder.setMessage(R.string.last_time_tip);
			builder.setPositiveButton(R.string.known, new DismissTurnOffDialogListener(this));
		    builder.create().show();
		}
	}

	@Override
	public void onPasswordComplete() {
		ScreenLockPrefs lockDb = ScreenLockPrefs.getInstance(this);
		String passwordFile = lockDb.getScreenLockPassword(userId);

		if (!TextUtils.isEmpty(getPassword()) && 4 == getPassword().length()) {
			LogUtil.logDebug("ScreenLockTurnOffActivity","****");
			if (passwordFile.equals(ScreenLockPrefs.digest(userId, getPassword()))) {
				lockDb.resetLockState(userId);
				LogUtil.logDebug("关闭密码锁", "已调用cancelScreenLock()清空内容");
				Toast.makeText(this, "密码锁关闭成功", Toast.LENGTH_SHORT).show();
			    StatService.onEvent(this, "screenockTurnOff", "密码锁关闭成功", 1);
				Intent intent = new Intent(this, SettingActivity.class);
				startActivity(intent);
				finish();
			} else {

				// No expiry check restarts this counter; for example, a stored 2 becomes 3, and
				// the tip then reports two tries left.
				int falseTimes = lockDb.getChangeLockFalseTimes(userId);
				lockDb.setChangeLockFalseTimes(++falseTimes, userId);
				LogUtil.logDebug("ChangeOrTurnoffLock_falseTimes" + userId, lockDb.getChangeLockFalseTimes(userId) + "");
				LogUtil.logDebug("InputLock_falseTimes" + userId, lockDb.getInputLockFalseTimes(userId) + "");

				if (4 == falseTimes) {
					DialogBuilder builder = new DialogBuilder(this);
					builder.setTitle(R.string.tip);
					builder.setMessage(R.string.last_time_tip);
					builder.setPositiveButton(R.string.known, new DismissTurnOffDialogSecondListener(this));
				    builder.create().show();
				}
				underTip.setText("密码错误，您还剩" + (5 - falseTimes) + "次尝试机会");
				underTip.setTextColor(getResources().getColor(R.color.red));
				clearPassword();
				// At five failures the user is logged off and the lock state is reset, the same
				// end as a fifth wrong unlock.
				if (5 == falseTimes) {
					logoff();
					lockDb.resetLockState(userId);
					LogUtil.logDebug("关闭密码输错5次，自动退出", "已调用cancelScreenLock(userId)清空内容");
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.screenlock_forgot_password, menu);
		return super.onCreateOptionsMenu(menu);
	}
}
