/*
 * Collects a user name, a password and, when the server asks for one, an image verification code.
 * It checks them locally and sends a login request through HomeActions, and the results come back
 * to onEvent keyed by request id. A successful login for an active account stores the user and
 * credentials in the application settings. It then either broadcasts and returns a result to the
 * caller (isNormal), or opens the screen-lock screen or the main screen. After creation it also
 * requests an upgrade check that may show an upgrade dialog, and the user-name box offers
 * email-domain completions.
 */
package com.mivaro.netdisk.ui.logon;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.adapter.UsernameAdapter;
import com.mivaro.netdisk.core.db.ScreenLockPrefs;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.UpgradeResponse;
import com.mivaro.netdisk.model.UserInfo;
import com.mivaro.netdisk.prefs.AppPreferences;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.setting.screenlock.ScreenLockStartActivity;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.squareup.picasso.Picasso;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.EditTextWithTip;
import com.mivaro.sync.model.SyncConfig;
import com.mivaro.sync.tools.ModifySharedPreference;

public class LogonActivity extends SuningNetDiskActivity implements View.OnClickListener {
	
	/**
	 * Domains offered by updateEmailSuggestions, in the order the suggestions are listed.
	 */
	public static final String[] EMAIL_SUFFIXES = { "qq.com", "163.com", "126.com", "sina.com", "sohu.com" };
	
	EditTextWithTip userNameInput;
	private EditTextWithTip passwordInput;
	private View verifyView;
	private ImageView verifyImageView;
	private EditText verifyCodeInput;
	Button logonButton;
	ProgressDialog loadingDialog;

	private UsernameAdapter emailSuggestAdapter;
	/**
	 * Gate for updateEmailSuggestions: the list is rebuilt either way, but refreshed and dropped
	 * down only while this is true.
	 */
	boolean suggestionsShown = false;

	private String userName;
	private String password;
	/**
	 * Id sent with the typed code; each refreshVerifyCode regenerates it so it matches the image
	 * currently shown.
	 */
	private String verifyUuid = "";
	private String uploadFilePath;
	/**
	 * From the isNormal extra, false when absent; decides whether success returns to the caller
	 * and whether leaving reopens the guide.
	 */
	private boolean isNormal;
	
	
	/**
	 * Runs on a successful response carrying a UserInfo payload. Credentials and the user are
	 * stored before the active check, so getUserInfo() in the screen-lock test below reads this
	 * user.
	 */
	private void handleLogonResult(ApiResponse result) {
		UserInfo userInfo = (UserInfo) result.getPayload();
		saveLoginInfo(userInfo.getUserId());
		SuningNetDiskApplication.getInstance().saveUserInfo(userInfo);
		SuningNetDiskApplication.getInstance().setUserInfo(userInfo);
		SuningNetDiskApplication.getInstance().setUserPhoto(null);
		SuningNetDiskApplication.getInstance().setLoggedOut(false);

		// 设置同步设置信息
		if (null != userInfo.getContactCount()) {
			// Integer.valueOf throws NumberFormatException if the text is not a decimal integer.
			SyncConfig.setRetryCount(Integer.valueOf(userInfo.getContactCount()));
		}
		if (null != userInfo.getSmsCount()) {
			SyncConfig.setTimeout(Integer.valueOf(userInfo.getSmsCount()));
		}
		
		// Only an active value of "1" proceeds; any other value, null included, just shows a toast
		// and stays on this screen.
		if ("1".equals(userInfo.getActive())) {
			if(isNormal){
				// Caller path: notifies receivers of this action, hands RESULT_OK back and closes.
				Intent intent = new Intent("com.mivaro.netdisk.ui.logon");
				sendBroadcast(intent);
				setResult(RESULT_OK);
				finish();
			}else{
				if(ScreenLockPrefs.getInstance(this).isLocked(SuningNetDiskApplication.getInstance().getUserInfo().getUserId())){
					startActivity(new Intent(this, ScreenLockStartActivity.class));
					finish();
				}else{
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		} else {
			showToast((CharSequence) "账户未激活");
		}
	}

	/**
	 * Both handlers receive the response; the dialog ignores Back and outside touches, so one of
	 * its two buttons must be pressed.
	 */
	private void showUpgradeDialog(final UpgradeResponse upgradeResponse) {

		View upgradeView = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);

		TextView messageText = (TextView) upgradeView.findViewById(R.id.message);
		messageText.setText(upgradeResponse.getUpdateDesc());

		UpdateCancelListener cancel = new UpdateCancelListener(this, upgradeResponse);
		UpdateConfirmListener sure = new UpdateConfirmListener(this, upgradeResponse);

		DialogBuilder dialogBuilder = new DialogBuilder(this);
		// Forced mode is matched case-insensitively here, so "y" and "Y" both select it.
		if (upgradeResponse.getForce().equalsIgnoreCase("y")) {// 强制升级
			dialogBuilder.setTitle("升级后才可继续使用");
			dialogBuilder.setCustomView(upgradeView);
			dialogBuilder.setPositiveButton("退出应用", cancel);
			dialogBuilder.setNegativeButton("立即更新", sure);
		} else {
			dialogBuilder.setTitle("更新提示");
			dialogBuilder.setCustomView(upgradeView);
			dialogBuilder.setPositiveButton("以后再说", cancel);
			dialogBuilder.setNegativeButton("立即更新", sure);
		}

		AlertDialog2 ad = dialogBuilder.create();
		ad.setCancelable(false);
		ad.setCanceledOnTouchOutside(false);
		ad.show();
	}

	/**
	 * Called with the user id from the payload; it also turns auto logon on and records the
	 * current userName and password fields, so those must already hold the submitted values.
	 */
	private void saveLoginInfo(String tokenId) {
		SuningNetDiskApplication.getInstance().getSettings().setAutoLogon(true);
		SuningNetDiskApplication.getInstance().getSettings().setUsername(userName);
		SuningNetDiskApplication.getInstance().getSettings().setPassword(password);
		SuningNetDiskApplication.getInstance().getSettings().setUserId(tokenId);
		String login = tokenId + ":" + password;
		// The combined id:password string is Base64 encoded and written only when both parts are
		// non-empty.
		if (!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(password)) {
			ModifySharedPreference.commitStringSharedPreferences(this, "global", "encrypt_user", Base64.encodeToString(login.getBytes(), Base64.DEFAULT));
		}
		SyncConfig.setUserName(tokenId);

	}

	private void initViews() {
		userNameInput = (EditTextWithTip) findViewById(R.id.user_name);
		emailSuggestAdapter = new UsernameAdapter(this);
		userNameInput.setAdapter(emailSuggestAdapter);
		
		passwordInput = (EditTextWithTip) findViewById(R.id.passwd);
		
		logonButton = (Button) findViewById(R.id.btn_logon);
		
		verifyView = findViewById(R.id.verify_view);
		verifyImageView = (ImageView) findViewById(R.id.verify_image_view);
		verifyCodeInput = (EditText) findViewById(R.id.verify_code_view);

		// Saved name and password prefill the form; a userName extra overrides the name and drops
		// the saved password, leaving the password box empty.
		userName = SuningNetDiskApplication.getInstance().getSettings().getUsername();
		password = SuningNetDiskApplication.getInstance().getSettings().getPassword();
		if (getIntent().getStringExtra("userName") != null) {
			userName = getIntent().getStringExtra("userName");
			password = null;
		}
		if (userName != null) {
			userNameInput.setText(userName);
		}
		if (password != null) {
			passwordInput.setText(password);
		}
		
		userNameInput.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
		
		userNameInput.setOnFocusChangeListener(new FocusChangeListener(this));
		
		// 监测用户名改变
		userNameInput.addTextChangedListener(new UserNameTextWatcher(this));
		
		userNameInput.setOnEditActionListener(new ClearTextCallback(this));
		
		passwordInput.setKeyListener(new PasswordKeyListener(this));
		
		passwordInput.setOnEditActionListener(new ForgotPasswordListener(this));
		
		// 当点击键盘右下角的键时
		passwordInput.setOnEditorActionListener(new PasswordEnterListener(this));
		
		verifyCodeInput.setOnEditorActionListener(new AccountEnterListener(this));
		
		verifyImageView.setOnClickListener(this);
		logonButton.setOnClickListener(this);
	}

	/**
	 * 自动提示
	 */
	final void updateEmailSuggestions() {
		// Emptied first, so input that fails the checks below leaves no suggestions.
		emailSuggestAdapter.usernames.clear();
		String name = userNameInput.getText().toString();
		if (name.length() <= 0 || !name.contains("@") || name.contains("@@")) {
			return;
		}
		
		String[] strs = name.split("\\@");

		int length = strs.length;
		if (length <= 2) {
			for (int i = 0; i < EMAIL_SUFFIXES.length; i++) {
				if (length == 1) {
					emailSuggestAdapter.usernames.add(name + EMAIL_SUFFIXES[i]);
					
				} else if (length == 2) {
					if (EMAIL_SUFFIXES[i].startsWith(strs[1])) {
						emailSuggestAdapter.usernames.add(strs[0] + "@" + EMAIL_SUFFIXES[i]);
					}
				}
			}
		}
		
		if (suggestionsShown) {
			emailSuggestAdapter.notifyDataSetChanged();
			userNameInput.showDropDown();
		}
	}

	/**
	 * The current time is used both as the yys parameter and, MD5-hashed, as the uuid; the image
	 * loads into the view, with a fallback drawable if loading fails.
	 */
	private void refreshVerifyCode() {
		String timestamp = String.valueOf(System.currentTimeMillis());
		verifyUuid = ToolUtils.md5Lower(timestamp);
		StringBuffer sb = new StringBuffer();
		sb.append(AppPreferences.vcsUrl).append("vcs/imageCode.htm?uuid=").append(verifyUuid).append("&yys=").append(timestamp);
		LogUtil.logInfo("LogonActivity", sb.toString());
		
		Picasso.with(this).load(sb.toString()).error(R.drawable.bg_verify_failure).into(verifyImageView);
	}

	/**
	 * Builds the upgrade-check request from the platform name, OS version and app version.
	 */
	private void sendDeviceInfo() {
		Bundle params = new Bundle();
		params.putString("platform", "Android");
		params.putString("sysVersion", ToolUtils.getOsVersion(this));
		params.putString("panVersion", ToolUtils.getVersionName(this));
		
		HomeActions.loadUpgrade(this, params);
	}

	@Override
	public void onError(final int requestId, Exception e) {
		// Any request failure: on the UI thread, hide the progress dialog, show a generic error
		// and destroy that loader so a later request with the same id starts fresh.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingDialog.dismiss();
				LogonActivity.this.showToast(R.string.request_error);
				LogonActivity.this.getSupportLoaderManager().destroyLoader(requestId);
			}
		});
	}

	@Override
	public void onEvent(int requestId, Object result) {
		// Dispatches by request id; ids not listed are ignored.
		switch (requestId) {
		// 检查更新
		case 19:
			if (null != result) {
				ApiResponse apiResponse = (ApiResponse) result;
				if (apiResponse.isResultOk()) {
					UpgradeResponse upgradeResponse = (UpgradeResponse) apiResponse.getPayload();
					// The upgrade flag must be exactly "Y"; any other value clears the stored
					// version and resets the count.
					if (upgradeResponse.getUpgradeFlag().equals("Y")) {// 显示升级
						String oldVersionName = SuningNetDiskApplication.getInstance().getSettings().getVersion();
						// Falls back to the installed version name when none is stored.
						if (oldVersionName == null) {
							oldVersionName = ToolUtils.getVersionName(this);
						}

						// A server version different from the stored one resets the count, so the
						// dialog can show again for that version.
						if (!(oldVersionName.equalsIgnoreCase(upgradeResponse.getCurrentVersion()))) {
							SuningNetDiskApplication.getInstance().getSettings().setVersion(upgradeResponse.getCurrentVersion());
							SuningNetDiskApplication.getInstance().getSettings().setCount(0);
						}

						// Example: a count of 3 with force "N" shows nothing, while force "Y"
						// shows the dialog whatever the count.
						if (SuningNetDiskApplication.getInstance().getSettings().getCount() < 3 || upgradeResponse.getForce().equals("Y")) {
							showUpgradeDialog(upgradeResponse);
						}
					} else {
						SuningNetDiskApplication.getInstance().getSettings().setVersion(null);
						SuningNetDiskApplication.getInstance().getSettings().setCount(0);
					}
				}
			}
			break;

		// 登录
		case 46:
			if (null != result) {
				ApiResponse apiResponse = (ApiResponse) result;
				if (apiResponse.isResultOk()) {
					loadingDialog.dismiss();
					handleLogonResult(apiResponse);

				} else if (apiResponse.getErrorCode() != null && !apiResponse.getErrorCode().equalsIgnoreCase("pan_passport_success")) {
					loadingDialog.dismiss();

					// badPassword.msg2 builds a message with the remaining attempts taken from the
					// response; other codes show the server's message.
					if (apiResponse.getErrorCode().equalsIgnoreCase("badPassword.msg2")) {
						StringBuffer kickOutString = new StringBuffer();
						kickOutString.append("用户名或密码输入错误，您还有");
						kickOutString.append(apiResponse.getRemainTimes() + "");
						kickOutString.append("次输入机会，机会用完后，您的账号将会被锁定。");
						showToast((CharSequence) kickOutString.toString());
					} else {
						this.showToast((CharSequence) apiResponse.getMessage());
					}

					// Once shown, the code panel stays visible, so later submitLogon calls include
					// uuid and verifyCode.
					if (apiResponse.isVerifyCodeNeeded()) {
						verifyView.setVisibility(View.VISIBLE);
						refreshVerifyCode();
					}

				} else {
					// Follow-up login request without a password, carrying the same device fields
					// as submitLogon.
					Bundle params = new Bundle();
					params.putString("username", userName);
					params.putString("logonType", ToolUtils.getChannelCode(this, "BaiduMobAd_CHANNEL"));
					String model = Build.MODEL;
					model = model.replaceAll(" ", "");
					params.putString("mobilePattern", model);
					params.putString("mobileClientVersion", ToolUtils.getVersionName(this));
					params.putString("mobileSystemVersion", ToolUtils.getOsVersion(this));

					HomeActions.startLogonLoader(this, params);
				}
			}
			break;
		// 完成登录
		case 1:
			// Dismissed before the result check, so the dialog also closes for a null result.
			loadingDialog.dismiss();
			if (null != result) {
				ApiResponse apiResponse = (ApiResponse) result;
				if (apiResponse.isResultOk()) {
					handleLogonResult(apiResponse);
				} else {
					showToast((CharSequence) apiResponse.getMessage());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the userName and password fields as they stand, so they must be set first, as onClick
	 * does.
	 */
	public void submitLogon() {
		loadingDialog.show();

		Bundle params = new Bundle();
		params.putString("username", userName);
		params.putString("password", password);
		params.putString("logonType", ToolUtils.getChannelCode(this, "BaiduMobAd_CHANNEL"));
		String model = Build.MODEL;
		// Spaces are stripped from the device model before it is sent.
		model = model.replaceAll(" ", "");
		params.putString("mobilePattern", model);
		params.putString("mobileClientVersion", ToolUtils.getVersionName(this));
		params.putString("mobileSystemVersion", ToolUtils.getOsVersion(this));
		if (verifyView.getVisibility() == View.VISIBLE) {
			params.putString("uuid", verifyUuid);
			params.putString("verifyCode", verifyCodeInput.getText().toString());
		}

		HomeActions.loadLogin(this, params);
	}

	@Override
	public void onBackPressed() {
		// When not opened by a caller, the guide is reopened before this screen closes.
		if(!isNormal){
			Intent intent = new Intent(this, GuiderActivity.class);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_logon:
			userName = userNameInput.getText().toString();
			password = passwordInput.getText().toString();
			// Checks run in order and the first failure shows its toast and stops: empty name,
			// invalid account, empty password, length outside 6 to 20 (a 5-character password is
			// rejected and the field cleared), then a missing code while the code panel shows.
			if (userName.length() == 0) {
				showToast(R.string.logon_no_name);
				break;
			}
			
			if(!ToolUtils.isValidAccount(userName)){
				showToast(R.string.logon_wrong_name);
				break;
			}
			
			if (password.length() == 0) {
				showToast(R.string.logon_no_pwd);
				break;
			}
			
			int pasLen = password.length();
			if( pasLen < 6 || pasLen > 20){
				showToast(R.string.logon_pwd_length);
				passwordInput.setText("");
				break;
			}
			
			if (verifyView.getVisibility() == View.VISIBLE && verifyCodeInput.getText().length() == 0) {
				showToast(R.string.logon_verify_none);
				break;
			}
			submitLogon();
			break;
		case R.id.verify_image_view:
			refreshVerifyCode();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLogonRequired(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logon);
		
		uploadFilePath = getIntent().getStringExtra("uploadFilePath");
		
		isNormal = getIntent().getBooleanExtra("isNormal", false);
		
		// Created once here and reused by submitLogon and every result handler.
		loadingDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress, R.string.logoning);
        // 初始化登录控件
		initViews();
	}

	// 覆写onOptionsItemSelected方法
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The toolbar home button follows the same rule as Back: reopen the guide unless
			// isNormal, then close.
			if(!isNormal){
				Intent intent = new Intent(this, GuiderActivity.class);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		sendDeviceInfo();
		// Requests the soft keyboard for the user-name field after a delay rather than during
		// creation.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				manager.showSoftInput(userNameInput, 0);
			}

		}, 558);
	}
}
