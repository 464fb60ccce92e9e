/*
 * Runs a sliding-menu screen whose center pane is either the home page or the upload/download
 * page, with separate left and right menu fragments. onCreate registers a network and a logon
 * broadcast receiver, starts the transfer and photo sync services and watches MediaStore images;
 * onDestroy releases the receivers and the observer. Background requests report back through
 * onResult and onError, keyed by request code, and a successful auto-login leads into the file
 * list backup. The back and menu keys go first to handlers set through the three setters, then to
 * the sliding menu, and finally to a press-twice-to-exit check.
 */
package com.mivaro.netdisk.ui.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.config.ApiConfig;
import com.mivaro.netdisk.core.backup.BackupStatusHelper;
import com.mivaro.netdisk.core.download.UpDownloadService;
import com.mivaro.netdisk.core.search.SearchHistoryHelper;
import com.mivaro.netdisk.core.upload.PhotoAutoSyncService;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.UserInfo;
import com.mivaro.netdisk.model.VersionInfo;
import com.mivaro.netdisk.ui.localfile.MediaStoreObserver;
import com.mivaro.netdisk.ui.logon.LogonActivity;
import com.mivaro.netdisk.utils.dialog.CustomDialog;
import com.mivaro.netdisk.utils.dialog.CustomDialogBuilder;
import com.mivaro.netdisk.utils.tools.AppLogger;
import com.mivaro.netdisk.utils.tools.DeviceInfoUtils;
import com.mivaro.netdisk.utils.view.SlidingMenu;
import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.sync.core.SyncManager;

public class SlidingMainActivity extends SuningSlidingActivity {

	private long lastBackPressedTime;// 上一次被按下的时间
	private BackPressInterceptor backInterceptor;
	private PageBackHandler pageBackHandler;
	private MenuKeyHandler menuKeyHandler;
	private MyNetDiskNetReceiver networkReceiver;
	private LogonStateReceiver logonStateReceiver;
	private MediaStoreObserver observer;
	Handler handler = new SlidingMainHandler(this);

	/**
	 * The dialog can't be cancelled or dismissed by an outside touch, so it closes only through
	 * its two buttons, and both button listeners receive the same VersionInfo.
	 */
	private void showUpdateDialog(VersionInfo vInfo) {
		View dialogContent = LayoutInflater.from(this).inflate(
				R.layout.dialog_message, null);
		TextView msgText = (TextView) dialogContent.findViewById(R.id.message);
		msgText.setText(vInfo.getDescription());
		/* 以后再说 click listener */
		LaterUpdateClickListener oc_later = new LaterUpdateClickListener(this, vInfo);
		/* 立即更新 click listener */
		UpdateNowClickListener oc_now = new UpdateNowClickListener(this, vInfo);

		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle("更新提示");
		builder.setView(dialogContent);
		builder.setNegativeButton("以后再说", oc_later);
		builder.setPositiveButton("立即更新", oc_now);
		CustomDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Sends platform, system version and app version in one Bundle; onCreate calls this only when
	 * a session id exists.
	 */
	private void reportDeviceInfo() {
		Bundle args = new Bundle();
		args.putString("platform", "Android");
		args.putString("sysVersion",
				DeviceInfoUtils.getSystemVersion(this));
		args.putString("panVersion",
				DeviceInfoUtils.getAppVersion(this));
		ShareOptionHelper.reportClientInfo(this, args);
	}

	/**
	 * Reads the backup state for the current user id. While the backup is unfinished, it requests
	 * the file list from the last backup time with a page size of 10000, and case 32 of onResult
	 * passes a successful reply to FileListBackupTask. Called from onCreate and after a successful
	 * background login.
	 */
	final void backupFileList() {
		AppLogger.log("SlidingMainActivity", "This is " + this);
		BackupStatusHelper mBackupHelper = BackupStatusHelper.getInstance(
				SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
		if (!mBackupHelper.isBackupFinished()) {
			String lastBackUpTime = mBackupHelper.getLastBackupTime();
			Bundle args = new Bundle();
			args.putString("pageSize", "10000");
			args.putString("timePoint", lastBackUpTime);
			AppLogger.info("BackUp Time is " + lastBackUpTime);
			ShareOptionHelper.requestFileListBackup(this, args);
		} else {
			AppLogger.info("文件列表备份完成");
		}
	}

	/**
	 * Calling this again replaces both fields, and onDestroy unregisters only the receivers those
	 * fields then hold.
	 */
	public void registerReceivers() {
		networkReceiver = new MyNetDiskNetReceiver(this);
		logonStateReceiver = new LogonStateReceiver(this);
		IntentFilter networdkFilter = new IntentFilter();
		IntentFilter pushFilter = new IntentFilter();
		networdkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		pushFilter.addAction("com.mivaro.netdisk.ui.logon");
		registerReceiver(networkReceiver, networdkFilter);
		registerReceiver(logonStateReceiver, pushFilter);
	}

	// 1: 自动登录, 19: 版本检查, 32: 文件列表备份
	@Override
	public void onError(final int code, final Exception ex) {
		// The body is posted to the UI thread because it shows toasts and uses the LoaderManager;
		// codes other than 1, 19 and 32 only reach destroyLoader.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (code == 1) {
					showToast("自动登录失败，请检查网络");
				} else if (code == 32) {
					AppLogger.info("备份出错：" + ex.getMessage());
				} else if (code == 19) {
					showToast("版本信息请求失败");
				}
				// The loader id is the request code itself, so the loader of the failed request is
				// destroyed whatever the code.
				getSupportLoaderManager().destroyLoader(code);
			}
		});
	}

	@Override
	public void onResult(int code, Object result) {
		switch (code) {
		case 1:
			// A null result is ignored for every code, with no toast and no retry.
			if (result != null) {
				ApiResponse response = (ApiResponse) result;
				if (response.isSuccess()) {
					// The user is pushed to SyncManager and both saved and set as current in the
					// application before backupFileList runs, since that method reads the user id
					// from the application.
					UserInfo uInfo = (UserInfo) response.getData();
					SyncManager.setUserId(uInfo.getUserId());
					SuningNetDiskApplication.getInstance().saveUserInfo(uInfo);
					SuningNetDiskApplication.getInstance().setUserInfo(uInfo);
					// These are optional strings parsed with Integer.valueOf, e.g. "30" gives 30;
					// a non-numeric value throws NumberFormatException.
					if (uInfo.getMaxSyncCount() != null) {
						SyncManager.setMaxSyncCount(Integer.valueOf(uInfo.getMaxSyncCount()));
					}
					if (uInfo.getSyncPeriod() != null) {
						SyncManager.setSyncPeriod(Integer.valueOf(uInfo.getSyncPeriod()));
					}
					showToast("后台登陆成功");
					backupFileList();
				} else {
					// A failed background login opens LogonActivity with isNormal set to true,
					// using the slide-from-right animation.
					Intent i = new Intent(this, LogonActivity.class);
					i.putExtra("isNormal", true);
					startActivity(i);
					overridePendingTransition(R.anim.activity_rightside_in,
							R.anim.activity_leftside_out);
				}
			}
			break;
		case 32:
			if (result != null) {
				ApiResponse response = (ApiResponse) result;
				if (response.isSuccess()) {
					FileListBackupTask task = new FileListBackupTask(this);
					task.execute(response);
				}
			}
			break;
		case 19:
			if (result != null) {
				ApiResponse response = (ApiResponse) result;
				if (response.isSuccess()) {
					VersionInfo vInfo = (VersionInfo) response.getData();
					if (vInfo.getUpdateFlag().equals("Y")) {
						String localVersion = SuningNetDiskApplication.getInstance().getSettings().getVersion();
						if (localVersion == null) {
							localVersion = DeviceInfoUtils
									.getAppVersion(this);
						}
						// The comparison ignores case. When the server names a new version, that
						// version is stored and the prompt count reset to 0, so each new version
						// gets its own prompt allowance; a missing stored version falls back to
						// the installed app version.
						if (!localVersion.equalsIgnoreCase(vInfo.getVersionName())) {
							SuningNetDiskApplication.getInstance().getSettings().setVersion(vInfo.getVersionName());
							SuningNetDiskApplication.getInstance().getSettings().setCount(0);
						}
						int count = SuningNetDiskApplication.getInstance()
								.getPreferences().getUpdatePromptCount();
						// Counts 0, 1 and 2 show the dialog and 3 does not, unless the force flag
						// is "Y", which shows it every time.
						if (count < 3 || vInfo.getForceUpdateFlag().equals("Y")) {
							showUpdateDialog(vInfo);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	public void setBackInterceptor(BackPressInterceptor interceptor) {
		backInterceptor = interceptor;
	}

	public void setPageBackHandler(PageBackHandler handler) {
		pageBackHandler = handler;
	}

	public void setMenuKeyHandler(MenuKeyHandler keyHandler) {
		menuKeyHandler = keyHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Removing the saved fragment state stops the support FragmentManager from restoring
			// old fragments, because onCreate always installs fresh center, left and right
			// fragments with replace.
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);

		// 注册必要的广播接收者
		registerReceivers();

		startService(new Intent(this, UpDownloadService.class));
		startService(new Intent(this, PhotoAutoSyncService.class));

		/* 初始化搜索记录 */
		ApiConfig.setSearchHistoryHelper(SearchHistoryHelper.getInstance(
				SuningNetDiskApplication.getInstance().getUserInfo().getUserId()));
		setBehindContentView(R.layout.left_menu);
		SlidingMenu sm = getSlidingMenu();
		sm.n(R.dimen.ten);
		sm.l(R.drawable.shadow_left);
		sm.g(R.dimen.three_handred_five);
		sm.h(R.dimen.senventy_five);
		sm.b(0.35f);
		getSlidingMenu().d(2);
		getSlidingMenu().j(0);
		setContentView(R.layout.center_content);
		/* 分享类型是传文件 */
		if (ApiConfig.getShareType() == 3) {
			String fPath = ApiConfig.getSharedFilePath();
			// The shared file is uploaded to the home directory only when a path exists and the
			// user has a root id. Clearing the path afterwards keeps a later onCreate or
			// onNewIntent from uploading it again, while the upload page is shown either way.
			if (fPath != null
					&& SuningNetDiskApplication.getInstance().getUserInfo().getRootId() != null) {
				ShareOptionHelper.uploadFiles(this, new String[] { fPath }, SuningNetDiskApplication.getInstance().getUserInfo()
						.getHomeDirId());
				ApiConfig.setSharedFilePath(null);
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.center_content, new UploadDownFragment())
					.commit();
		} else {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.center_content, new HomeFragment()).commit();
		}
		// 设置左边菜单界面
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_menu, new LeftMenuFragment()).commit();
		// 设置右边菜单栏界面
		getSlidingMenu().c(R.layout.right_menu);
		getSlidingMenu().m(R.drawable.shadow_right);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.right_menu, new RightMenuFragment()).commit();
		// The true argument also reports changes to descendant URIs, and the observer is
		// registered on the application context, the same context onDestroy uses to unregister it.
		observer = new MediaStoreObserver(this,
				new Handler());
		getApplicationContext()
				.getContentResolver()
				.registerContentObserver(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
						observer);
		// Without a session id, neither the backup request nor the device report is sent.
		if (SuningNetDiskApplication.getInstance().getUserInfo().getSessionId() != null) {
			backupFileList();
			reportDeviceInfo();
		}
	}

	@Override
	protected void onDestroy() {
		StatisticsProcessor.setSessionMode(this, 2);
		unregisterReceiver(networkReceiver);
		unregisterReceiver(logonStateReceiver);
		getApplicationContext().getContentResolver()
				.unregisterContentObserver(observer);
		AppLogger.log("SlidingMainActivity", "I am onDestroy()");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/** 返回键 **/
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The interceptor is asked first, and pageBackHandler only when there is no
			// interceptor or it declines; either one returning true consumes the key.
			if ((backInterceptor != null && backInterceptor.interceptBack())
					|| (pageBackHandler != null && pageBackHandler.handleBack())) {
				return true;
			}

			// A value of 2 from h() leads to f() and a value of 1 to d(); both consume the key
			// before the exit check.
			if (getSlidingMenu().h() == 2) {
				getSlidingMenu().f();
				return true;
			}

			if (getSlidingMenu().h() == 1) {
				getSlidingMenu().d();
				return true;
			}
			// Exit needs two presses within 2000 ms: with lastBackPressedTime at 10000, a press at
			// 11500 (gap 1500) finishes, while one at 12500 (gap 2500) only shows the toast and
			// becomes the new reference. Because the field starts at 0, the first press always
			// shows the toast.
			long pressTime = System.currentTimeMillis();
			if ((pressTime - lastBackPressedTime) > 2000) {
				/** 与上次点击返回键时刻作差 **/
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressedTime = pressTime;
				return true;
			}
			// After finish() the event still continues to super.onKeyDown.
			finish();
		} else if (keyCode == 82) {
			/** 对menu键定制化 **/
			if (menuKeyHandler != null
					&& getSlidingMenu().h() == 1) {
				// Key 82 is KeyEvent.KEYCODE_MENU; it goes to menuKeyHandler only when one is set
				// and h() returns 1, otherwise the superclass handles it.
				menuKeyHandler.onMenuKey();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppLogger.log("SlidingMainActivity", "I am coming onNewIntent()");
		/* 分享类型是传文件 */
		if (ApiConfig.getShareType() == 3) {
			String fPath = ApiConfig.getSharedFilePath();
			if (fPath != null
					&& SuningNetDiskApplication.getInstance().getUserInfo().getRootId() != null) {
				ShareOptionHelper.uploadFiles(this, new String[] { fPath }, SuningNetDiskApplication.getInstance().getUserInfo()
						.getHomeDirId());
				ApiConfig.setSharedFilePath(null);
			}
			Fragment uploadFrag = getSupportFragmentManager().findFragmentById(
					R.id.center_content);
			// An upload page that is already showing is kept and only flagged for refresh. The
			// replace uses commitAllowingStateLoss because a new intent can arrive after state has
			// been saved, when commit would throw IllegalStateException. Other share types leave
			// the screen unchanged.
			if (uploadFrag != null && uploadFrag instanceof UploadDownFragment) {
				AppLogger.log("SlidingMainActivity", "UploadDownFragment has been");
				ApiConfig.setUploadPageRefresh(true);
				return;
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.center_content, new UploadDownFragment())
					.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The current user is written to settings on every pause.
		SuningNetDiskApplication.getInstance().getSettings()
				.saveCurrentUser(SuningNetDiskApplication.getInstance().getUserInfo());
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// While a menu key handler is set, the superclass is skipped and true is returned.
		if (menuKeyHandler == null) {
			return super.onPrepareOptionsMenu(menu);
		}
		return true;
	}
}
