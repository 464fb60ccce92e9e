/*
 * Entry screen for files shared from other apps: onPostCreate resolves the shared file's path and
 * stores it in the application, then opens the main screen if a user is already loaded, or logs on
 * with the saved account. Logon replies arrive in onEvent and handleLogonResult opens the main
 * screen only for an active account. On a request error, onError falls back to the user cached in
 * the users table, and the guider screen opens whenever no usable user exists.
 */
package com.mivaro.netdisk.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.UserInfo;
import com.mivaro.netdisk.core.db.UserTable;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.logon.GuiderActivity;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.sync.model.SyncConfig;

/**
 * 第三方分享文件时的启动页面
 */
public class ThirdLaunchActivity extends SuningNetDiskActivity {

	/**
	 * Stays null unless a file share resolves to a path; onPostCreate reads it to choose between
	 * the main screen and the error toast.
	 */
	private String sharedFilePath = null;

	private void handleLogonResult(ApiResponse response) {
		UserInfo result = (UserInfo) response.getPayload();

		Intent intent = new Intent();
		if ("1".equals(result.getActive())) {// 已经激活，打开主界面
			// An active account becomes the session user: sync config, application state, the
			// saved user and the settings id are all updated before the main screen opens.
			SyncConfig.setUserName(result.getUserId());
			SuningNetDiskApplication.getInstance().setUserInfo(result);
			SuningNetDiskApplication.getInstance().saveUserInfo(result);
			SuningNetDiskApplication.getInstance().getSettings().setUserId(result.getUserId());
			// Contact and SMS counts are optional in the reply; when present they set the sync
			// retry count and timeout.
			if (result.getContactCount() != null) {
				SyncConfig.setRetryCount(Integer.valueOf(result.getContactCount()).intValue());
			}
			if (result.getSmsCount() != null) {
				SyncConfig.setTimeout(Integer.valueOf(result.getSmsCount()).intValue());
			}
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			// 未激活，返回引导页
			Toast.makeText(this, "账户未激活", Toast.LENGTH_LONG).show();
			openGuider();
		}
	}

	/**
	 * Spaces are stripped from the device model, so "Nexus 5" is sent as "Nexus5". The reply comes
	 * back through onEvent.
	 */
	private void startLogon(String account, String password) {
		// logonType carries the channel code from ToolUtils.getChannelCode, and the device model,
		// client version and OS version go along with the credentials.
		Bundle params = new Bundle();
		// 账号
		params.putString("username", account);
		// 密码
		params.putString("password", password);
		// logonType
		params.putString("logonType", ToolUtils.getChannelCode(this,
				"BaiduMobAd_CHANNEL"));
		// 移动设备型号
		params.putString("mobilePattern", Build.MODEL
				.replaceAll(" ", ""));
		// 移动客户端版本
		params.putString("mobileClientVersion", ToolUtils
				.getVersionName(this));
		// 移动客户端系统版本
		params.putString("mobileSystemVersion", ToolUtils
				.getOsVersion(this));
		
		// 发送登录请求
		HomeActions.loadLogin(this, params);
	}

	final UserInfo loadUserInfo(String useId) {
		// Rebuilds the cached user with the given id from the users table, reading only the first
		// matching row, and returns null when no row matches; the box-password flag is stored as
		// an int where only 1 means true.
		Cursor cursor = getContentResolver().query(UserTable.usersUri, null,
				buildWhereClause(new String[] { "userid" }), new String[] { useId },
				null);
		UserInfo user = null;

		if (cursor.moveToNext()) {
			user = new UserInfo();
			user.setUserId(cursor.getString(cursor
					.getColumnIndex("userid")));
			user.setRootId(cursor.getString(cursor
					.getColumnIndex("rootid")));
			user.setBoxId(cursor.getString(cursor
					.getColumnIndex("boxid")));
			user.setNickName(cursor.getString(cursor
					.getColumnIndex("nickname")));
			user.setPhoneNum(cursor.getString(cursor
					.getColumnIndex("phonenum")));
			user.setTotalSpace(cursor.getString(cursor
					.getColumnIndex("totalspace")));
			user.setTotalUsedSpace(cursor.getString(cursor
					.getColumnIndex("totalusedspace")));
			user.setHeadPortrait(cursor.getString(cursor
					.getColumnIndex("headportrait")));
			user.setSignature(cursor.getString(cursor
					.getColumnIndex("signature")));
			user.setHavaBoxPwd((cursor.getInt(cursor
					.getColumnIndex("ishavaboxpwd"))) == 1);
		}
		cursor.close();
		return user;
	}

	final void openMainOrGuider() {
		// Opens the guider on first use and the main screen otherwise, closing this screen either
		// way so back does not return to it.
		if (SuningNetDiskApplication.getInstance().getSettings().isFirst()) {
			startActivity(new Intent(ThirdLaunchActivity.this,
					GuiderActivity.class));
			finish();
		} else {
			startActivity(new Intent(ThirdLaunchActivity.this,
					MainActivity.class));
			finish();
		}
	}

	final void openGuider() {
		startActivity(new Intent(this, GuiderActivity.class));
		finish();
	}

	/**
	 * 根据文件URI获取文件的绝对路径
	 */
	public String getFilePathFromUri(Activity context, Uri uri) {
		String result = null;
		if (uri.getScheme().compareTo("file") == 0) {
			uri.toString();
			result = uri.getPath();
		} else {// content://
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = null;
			// Any exception in the lookup, such as a missing DATA column, makes the method return
			// null, as does an empty cursor; the finally block closes the cursor in every case.
			try {
				cursor = context.managedQuery(uri, proj, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					result = cursor.getString(column_index);
				}
			} catch (Exception e) {
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}
		return result;
	}

	@Override
	public void onError(final int paramInt, Exception paramException) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Ids 46 and 1 are the two logon requests handled in onEvent.
				if (paramInt == 46 || paramInt == 1) {
					showToast((CharSequence) "登录失败，您的网络有问题哦~");
				} else {
					showToast(R.string.request_error);
				}
				// Destroying the loader with the request id lets a later request with that id
				// start a fresh loader instead of reusing this one.
				getSupportLoaderManager().destroyLoader(paramInt);
				// 使用已缓存的用户信息(重新加载)
				String userId = SuningNetDiskApplication.getInstance().getSettings().getUserId();
				UserInfo info = loadUserInfo(userId);
				if (null != info) {
					SuningNetDiskApplication.getInstance().setUserInfo(info);
					openMainOrGuider();
				} else {
					openGuider();
				}
			}

		});
	}

	@Override
	public void onEvent(int paramInt, Object paramObject) {
		switch (paramInt) {
		case 1:// 登录
		{
			if (paramObject != null) {

				ApiResponse result = (ApiResponse) paramObject;
				if (result.isResultOk()) {
					handleLogonResult(result);
				} else {
					showToast((CharSequence) result.getMessage());
					openGuider();
				}
			}
		}
			break;
		case 46:// 登录
		{
			if (paramObject != null) {
				ApiResponse result = (ApiResponse) paramObject;
				if (result.isResultOk()) {
					handleLogonResult(result);
				} else {
					// A failed reply with no error code, or with the code pan_passport_success, is
					// retried through HomeActions.startLogonLoader with the saved username and
					// device details but no password; any other code shows the message and opens
					// the guider.
					if (result.getErrorCode() == null
							|| result.getErrorCode().equalsIgnoreCase(
									"pan_passport_success")) {
						Bundle params = new Bundle();
						// 用户名
						params.putString("username",
								SuningNetDiskApplication.getInstance().getSettings().getUsername());
						// logonType
						params.putString("logonType", ToolUtils
								.getChannelCode(this, "BaiduMobAd_CHANNEL"));
						// 移动设备型号
						params.putString("mobilePattern", Build.MODEL
								.replaceAll(" ", ""));
						// 移动客户端版本
						params.putString("mobileClientVersion",
								ToolUtils.getVersionName(this));
						// 移动客户端系统版本
						params.putString("mobileSystemVersion",
								ToolUtils.getOsVersion(this));
						HomeActions.startLogonLoader(this, params);
					} else {
						showToast((CharSequence) result.getMessage());
						openGuider();
					}
				}
			}

		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSwipeBackEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		final Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// 获取文件路径
		if (Intent.ACTION_SEND.equals(intent.getAction())) {
			// 分享文件
			if (bundle.containsKey(Intent.EXTRA_STREAM)) {
				try {
					// A path that cannot be resolved leaves sharedFilePath null, and a thrown
					// exception is only logged, so for a logged-in user both end in the
					// missing-path toast.
					Uri uri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
					sharedFilePath = getFilePathFromUri(this, uri);
				} catch (Exception e) {
					Log.e(this.getClass().getName(), e.toString());
				}

				// 分享纯文本
			} else if (bundle.containsKey(Intent.EXTRA_TEXT)) {
				// Plain-text shares close here without storing a path or opening another screen.
				finish();
				return;
			}
		}
		// 将文件路径保存到Application中
		SuningNetDiskApplication.getInstance().setUploadFilePath(sharedFilePath);
		// 如果用户信息存在，则直接打开主界面
		if (SuningNetDiskApplication.getInstance().getUserInfo() != null) {
			// With a user loaded, only a resolved path opens the main screen; any other intent,
			// including one that is not a send, shows the toast and closes.
			if (sharedFilePath != null) {
				startActivity(new Intent(ThirdLaunchActivity.this,
						MainActivity.class));
				finish();
			} else {
				showToast((CharSequence) "上传文件地址不存在");
				finish();
			}
			return;
		}
		// 使用已保存的帐号密码自动登录
		String account = SuningNetDiskApplication.getInstance().getSettings().getUsername();
		String password = SuningNetDiskApplication.getInstance().getSettings().getPassword();
		// Automatic logon needs both saved credentials; otherwise the guider opens.
		if (account != null && password != null) {
			this.startLogon(account, password);
		} else {
			openGuider();
		}
	}
}
