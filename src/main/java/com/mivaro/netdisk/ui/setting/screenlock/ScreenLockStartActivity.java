/*
 * Unlock screen shown at start. If no user is in memory it restores the saved one, then checks a
 * four-character entry against the stored value. Success clears the failure state and opens
 * MainActivity. Each wrong entry raises a per-user failure count kept in ScreenLockPrefs and
 * records a failure time. The fourth failure warns that one try is left, and the fifth logs the
 * user off and resets the lock state. onPause saves the in-memory user so that a later onCreate
 * can restore it.
 */
package com.mivaro.netdisk.ui.setting.screenlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.ScreenLockPrefs;
import com.mivaro.netdisk.model.UserInfo;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.tools.LogUtil;

public class ScreenLockStartActivity extends ScreenLockCommonActivity{
    
    private ScreenLockPrefs lockDb;
    private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTitle(R.string.app_name);
        getActionBar().setDisplayHomeAsUpEnabled(false);
		aboveTip.setText(R.string.tip_logon_passwd);
        //如果当前账户信息为空，则读取保存的账户信息
        if(SuningNetDiskApplication.getInstance().getUserInfo()==null){
            // A saved user is adopted only when none is in memory. With no saved user the screen
            // closes before lockDb and userId are set.
            UserInfo u = SuningNetDiskApplication.getInstance().getSettings().getUserInfo();
            if(u==null){
            	finish();
            	return;
            }
            SuningNetDiskApplication.getInstance().setUserInfo(u);
        }

		lockDb = ScreenLockPrefs.getInstance(this);
		userId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
		// Reopening with exactly four failures that have not yet expired repeats the one-try-left
		// warning that the fourth failure showed.
		if (!lockDb.isFalseLockExpired(userId)&&4 == lockDb.getInputLockFalseTimes(userId)) {
			
	        DialogBuilder builder = new DialogBuilder(this);
	        builder.setTitle(R.string.tip);
	        builder.setMessage(R.string.last_time_tip);
	        builder.setPositiveButton(R.string.known, new DismissStartDialogListener(this));
		    builder.create().show();
		}
        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.screenlock_forgot_password, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onPasswordComplete(){
		String passwordFile = lockDb.getScreenLockPassword(userId);
		if (!TextUtils.isEmpty(getPassword()) && 4 == getPassword().length()) {
			LogUtil.logDebug("ScreenLockStartActivity","****");
			// The stored value is compared with ScreenLockPrefs.digest of the user id and the
			// input, not with the raw input.
			if (passwordFile.equals(ScreenLockPrefs.digest(userId, getPassword()))) {
				// A match clears both the counter and the last failure time, so the next session
				// starts with no tries used.
				lockDb.setInputLockFalseTimes(0, userId);
				lockDb.clearLastFalseDate(userId);
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				LogUtil.logDebug("OverAnHour()返回值", lockDb.isFalseLockExpired(userId)+"");
				// An expired count below five restarts from zero. For example, three old failures
				// past expiry become zero, and this wrong entry then becomes the first.
				if (lockDb.isFalseLockExpired(userId)&&lockDb.getInputLockFalseTimes(userId) < 5) {
					lockDb.setInputLockFalseTimes(0, userId);
					LogUtil.logDebug("用户错误未达到5次，超过一小时退出应用，计数应清零，文件中保存错误次数为：", lockDb.getInputLockFalseTimes(userId) + "");
				}
				int falseTimes = lockDb.getInputLockFalseTimes(userId);
				LogUtil.logDebug("falseTimes", lockDb.getInputLockFalseTimes(userId) + "");
				// The count is incremented before it is stored, so falseTimes is the new count:
				// values 1 through 5 show 4 down to 0 tries left.
				lockDb.setInputLockFalseTimes(++falseTimes, userId);
				LogUtil.logDebug("falseTimes", lockDb.getInputLockFalseTimes(userId) + "");
				lockDb.recordFalseDate(userId);
				if (4 == falseTimes) {
					DialogBuilder builder = new DialogBuilder(this);
					builder.setTitle(R.string.tip);
					builder.setMessage(R.string.last_time_tip);
					builder.setPositiveButton(R.string.known, new DismissStartDialogSecondListener(this));
					builder.create().show();
				}
				underTip.setText("密码错误，您还剩" + (5 - falseTimes) + "次尝试机会");
				underTip.setTextColor(getResources().getColor(R.color.red));
				clearPassword();
				// On the fifth failure the user is logged off and resetLockState is called for
				// this user.
				if (5 == falseTimes) {
				    StatService.onEvent(this, "5_false_times", "密码输错5次，自动退出", 1);
					logoff();
					lockDb.resetLockState(userId);
					LogUtil.logDebug("密码输错5次，自动退出", "已调用cancelScreenLock(userId)清空内容");
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
        // Saving on every pause keeps the settings copy in step with the user in memory, which
        // onCreate reads back when no user is loaded.
        SuningNetDiskApplication.getInstance().getSettings().saveUserInfo(SuningNetDiskApplication.getInstance().getUserInfo());
	}

}
