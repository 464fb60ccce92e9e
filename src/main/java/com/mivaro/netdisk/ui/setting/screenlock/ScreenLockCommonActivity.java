/*
 * Supplies the shared four-box numeric keypad for the screen lock screens. buttonClick fills the
 * first empty box or clears the last filled one, and one strength bar lights per digit. 100 ms
 * after the fourth digit, onPasswordComplete runs; subclasses override it to check or store
 * getPassword(). It also offers the forgot-password dialog and a log-off path. logoff starts
 * loader 20, and a non-null result or any error from it runs cancelScreenLock, which clears the
 * user's lock data, stops transfers, drops the session and restarts at the logon screen.
 */
package com.mivaro.netdisk.ui.setting.screenlock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.UpDownloadService;
import com.mivaro.netdisk.core.db.ScreenLockPrefs;
import com.mivaro.netdisk.core.loader2.LogoutLoader;
import com.mivaro.netdisk.ui.logon.LogonActivity;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;

public class ScreenLockCommonActivity extends SuningNetDiskActivity {
	/**
	 * Public so subclasses can set the prompt above and the error or notice text below the boxes.
	 */
	public TextView aboveTip;
	public TextView underTip;
	private EditText password1;
	private EditText password2;
	private EditText password3;
	private EditText password4;
	private ImageView bar1;
	private ImageView bar2;
	private ImageView bar3;
	private ImageView bar4;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_lock);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		initViews();
	}

	/**
	 * strength is the number of filled boxes, 0 to 4. Bars 1 to strength show pressed and the rest
	 * normal; any other value changes nothing.
	 */
	private void updateStrengthBars(int strength) {
		switch (strength) {
		case 0:
			bar1.setImageResource(R.drawable.ic_password_normal);
			bar2.setImageResource(R.drawable.ic_password_normal);
			bar3.setImageResource(R.drawable.ic_password_normal);
			bar4.setImageResource(R.drawable.ic_password_normal);
			break;
		case 1:
			bar1.setImageResource(R.drawable.ic_password_pressed);
			bar2.setImageResource(R.drawable.ic_password_normal);
			bar3.setImageResource(R.drawable.ic_password_normal);
			bar4.setImageResource(R.drawable.ic_password_normal);
			break;
		case 2:
			bar1.setImageResource(R.drawable.ic_password_pressed);
			bar2.setImageResource(R.drawable.ic_password_pressed);
			bar3.setImageResource(R.drawable.ic_password_normal);
			bar4.setImageResource(R.drawable.ic_password_normal);
			break;
		case 3:
			bar1.setImageResource(R.drawable.ic_password_pressed);
			bar2.setImageResource(R.drawable.ic_password_pressed);
			bar3.setImageResource(R.drawable.ic_password_pressed);
			bar4.setImageResource(R.drawable.ic_password_normal);
			break;
		case 4:
			bar1.setImageResource(R.drawable.ic_password_pressed);
			bar2.setImageResource(R.drawable.ic_password_pressed);
			bar3.setImageResource(R.drawable.ic_password_pressed);
			bar4.setImageResource(R.drawable.ic_password_pressed);
			break;
		default:
			break;
		}
	}

	/**
	 * Boxes fill strictly left to right. Once all four hold a digit, further presses are ignored
	 * until deleteDigit or clearPassword empties one.
	 */
	private void appendDigit(String number) {
		if (TextUtils.isEmpty(password1.getText())) {
			password1.setText(number);
			updateStrengthBars(1);
		} else if (TextUtils.isEmpty(password2.getText())) {
			password2.setText(number);
			updateStrengthBars(2);
		} else if (TextUtils.isEmpty(password3.getText())) {
			password3.setText(number);
			updateStrengthBars(3);
		} else if (TextUtils.isEmpty(password4.getText())) {
			password4.setText(number);
			updateStrengthBars(4);
			// The delayed post returns from the click first, so the fourth digit and bar are set
			// before onPasswordComplete runs on this thread's looper.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					onPasswordComplete();
				}
			}, 100);
		}
	}

	private void initViews() {
		aboveTip = (TextView) findViewById(R.id.above_tip);
		underTip = (TextView) findViewById(R.id.under_tip);
		password1 = (EditText) findViewById(R.id.password1);
		password2 = (EditText) findViewById(R.id.password2);
		password3 = (EditText) findViewById(R.id.password3);
		password4 = (EditText) findViewById(R.id.password4);
		bar1 = (ImageView) findViewById(R.id.bar1);
		bar2 = (ImageView) findViewById(R.id.bar2);
		bar3 = (ImageView) findViewById(R.id.bar3);
		bar4 = (ImageView) findViewById(R.id.bar4);
		progressDialog = DialogUtil
				.createCustomDialog(ScreenLockCommonActivity.this, R.layout.dialog_progress, R.string.loading);
	}

	/**
	 * Removes the rightmost filled digit and sets the bars to the number of boxes still filled;
	 * with every box empty it does nothing.
	 */
	private void deleteDigit() {
		if (!TextUtils.isEmpty(password4.getText())) {
			password4.setText("");
			updateStrengthBars(3);
		} else if (!TextUtils.isEmpty(password3.getText())) {
			password3.setText("");
			updateStrengthBars(2);
		} else if (!TextUtils.isEmpty(password2.getText())) {
			password2.setText("");
			updateStrengthBars(1);
		} else if (!TextUtils.isEmpty(password1.getText())) {
			password1.setText("");
			updateStrengthBars(0);
		}
	}

	/**
	 * The user id for the lock reset is read before setUserInfo(null) below; reversing that order
	 * would leave no user info to read it from.
	 */
	final void cancelScreenLock() {
		// 清除该用户的密码锁数据
		ScreenLockPrefs.getInstance(this).resetLockState(SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
		LogUtil.logDebug("忘记密码Dialog", "已调用cancelScreenLock()清空内容");

		// 通知传输服务关闭
		Intent intent = new Intent(ScreenLockCommonActivity.this, UpDownloadService.class);
		intent.putExtra("close", true);
		startService(intent);

		SuningNetDiskApplication.getInstance().getSettings().setUserId(null);
		SuningNetDiskApplication.getInstance().setUserInfo(null);

		// 跳转登录界面
		Intent intent1 = new Intent(this, LogonActivity.class);
		// NEW_TASK with CLEAR_TASK replaces the whole task, so the logon screen is the only
		// activity left.
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent1);
		finish();
	}

	/**
	 * Maps each digit button id to its digit and the back button to a delete; other ids do
	 * nothing.
	 */
	public void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.one:
			appendDigit("1");
			break;
		case R.id.two:
			appendDigit("2");
			break;
		case R.id.three:
			appendDigit("3");
			break;
		case R.id.four:
			appendDigit("4");
			break;
		case R.id.five:
			appendDigit("5");
			break;
		case R.id.six:
			appendDigit("6");
			break;
		case R.id.seven:
			appendDigit("7");
			break;
		case R.id.eight:
			appendDigit("8");
			break;
		case R.id.nine:
			appendDigit("9");
			break;
		case R.id.zero:
			appendDigit("0");
			break;
		case R.id.back:
			deleteDigit();
			break;
		default:
		}

	}

	/**
	 * Empty hook that appendDigit calls after the fourth digit; subclasses override it.
	 */
	public void onPasswordComplete() {
	}

	/**
	 * Joins the boxes in order. With fewer boxes filled the result is shorter; for example, 1 and
	 * 2 filled gives "12", which subclasses reject by its length.
	 */
	public String getPassword() {
		String password2_1 = password1.getText().toString();
		String password2_2 = password2.getText().toString();
		String password3_2 = password3.getText().toString();
		String password4_2 = password4.getText().toString();
		String passwordAll = new StringBuilder(String.valueOf(password2_1)).append(password2_2).append(password3_2)
				.append(password4_2).toString();

		return passwordAll;
	}

	public void logoff() {
		progressDialog.setMessage(R.string.logon_offing);
		progressDialog.show();
		// Loader id 20 is the id that onError and onEvent treat as the logout request.
		getSupportLoaderManager().restartLoader(20, null, new LogoutLoader(ScreenLockCommonActivity.this));
	}

	@Override
	public void onError(final int loaderId, Exception exception) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A failed logout still finishes the local sign-out; other loaders show a toast
				// and are destroyed.
				if (loaderId == 20) {
					cancelScreenLock();
				} else {
					showToast(R.string.request_error);
					getSupportLoaderManager().destroyLoader(loaderId);
				}
			};
		});

	}

	@Override
	public void onEvent(int loaderId, Object response) {
		progressDialog.dismiss();
		// A null response only shows an error toast and does not sign out.
		if (response != null) {
			if (loaderId == 20) {
				cancelScreenLock();
			}
		} else {
			showToast("服务器数据返回错误");
		}

	}

	public void clearPassword() {
		password1.setText("");
		password2.setText("");
		password3.setText("");
		password4.setText("");
		updateStrengthBars(0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The positive button carries the cancel label and the negative carries the log-off label;
		// what each does depends on the two listener classes.
		case R.id.screenlock_forgot_password:
			final DialogBuilder dialogBuilder = new DialogBuilder(this);
			dialogBuilder.setTitle(R.string.screenlock_forgot_password);
			dialogBuilder.setMessage(R.string.screenlock_forgot_password_tip);
			DismissCommonDialogListener listener1 = new DismissCommonDialogListener(ScreenLockCommonActivity.this);
			ClearCommonDialogListener listener2 = new ClearCommonDialogListener(ScreenLockCommonActivity.this);
			dialogBuilder.setPositiveButton(R.string.btn_cancel, listener1);
			dialogBuilder.setNegativeButton(R.string.log_off, listener2);
			dialogBuilder.create().show();
		}

		return super.onOptionsItemSelected(item);
	}
}
