/*
 * Shows account details, storage usage, the wifi-only switch, download location and screen lock
 * state, and handles cache clearing and logout. onCreate fills the views from the application's
 * user info and settings, then restarts loader 3 for the quota. In onEvent, code 3 updates the
 * usage text and code 20, the logout loader id, resets the session and returns to the logon
 * screen. Confirm and cancel actions in dialogs go to separate listener objects built with this
 * activity, and clearCache, requestLogoff and logoutAndRestart are package-visible. onResume
 * refreshes the badges and the lock text each time the screen is shown.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.ScreenLockPrefs;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.download.UpDownloadService;
import com.mivaro.netdisk.core.loader2.LoginSpaceLoader;
import com.mivaro.netdisk.core.loader2.LogoutLoader;
import com.mivaro.netdisk.core.upload.UploadManager;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.DiskQuota;
import com.mivaro.netdisk.ui.logon.LogonActivity;
import com.mivaro.netdisk.ui.setting.screenlock.ScreenLockMenuActivity;
import com.mivaro.netdisk.ui.setting.screenlock.ScreenLockSettingActivity;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.io.File;

/**
 * 设置页
 */
public class SettingActivity extends SuningNetDiskActivity {
    private TextView userName;
    private TextView userMemory;
    private ToggleButton wifiSwitchButton;
    private TextView position;
    private TextView screenLock;
    private Intent intent;
    ProgressDialog progressDialog;
    /**
     * Public badge views whose visibility is set in onResume.
     */
    public ImageView screenLockNewFunction;
    public ImageView versionNewFunction;

    /**
     * Recurses into subdirectories and deletes files only, so the directories themselves remain,
     * emptied. A failed delete is logged and the walk goes on. listFiles returns null for a path
     * that is not a readable directory, and the loop needs a non-null array.
     */
    private void deleteDirectory(File file) {
        File[] children = file.listFiles();
        for (File child : children) {
            if (child.isFile()) {
                if (!child.delete()) {
                    LogUtil.logDebug("delete fail");
                }
            } else if (child.isDirectory()) {
                deleteDirectory(child);
            }
        }
    }

    /**
     * The confirm listener receives the cache path; the cancel listener receives only this
     * activity.
     */
    private void showClearCacheDialog(final String cacheDir, int title, int message) {
        DialogUtil.createResDialog(this, title, message, new CancelDialogListener(SettingActivity.this),
                new ClearCacheConfirmListener(SettingActivity.this, cacheDir)).show();
    }

    /**
     * Deletes every file under the path while keeping the directory tree.
     */
    final void clearCache(String cacheDir) {
        this.deleteDirectory(new File(cacheDir));
    }

    private void initViews() {
        userName = (TextView)findViewById(R.id.user_name);
        userMemory = (TextView)findViewById(R.id.user_memory);
        wifiSwitchButton = (ToggleButton)findViewById(R.id.wifi_switch_button);
        screenLock = (TextView)findViewById(R.id.screen_lock);
        // The stored wifi setting is applied before the listener is attached at the end, so this
        // initial state does not trigger it.
        wifiSwitchButton.setChecked(SuningNetDiskApplication.getInstance().getSettings().isWifi());
        position = (TextView)findViewById(R.id.position);
        screenLockNewFunction = (ImageView)findViewById(R.id.screenLock_new_function);
        versionNewFunction = (ImageView)findViewById(R.id.version_new_function);

        // 下载位置的文件夹路径
        String downloadPath = SuningNetDiskApplication.getInstance().getSettings().getLocalPath();
        if (downloadPath == null) {
            position.setText("");
        } else {
            // The stored path ends with the account folder (see onActivityResult), so cutting at
            // the last separator shows the chosen parent: "/sdcard/Disk/user1" shows
            // "/sdcard/Disk". The path must contain a separator.
            position.setText(downloadPath.subSequence(0,
                    downloadPath.lastIndexOf(File.separator)));
        }

        progressDialog = DialogUtil.createCustomDialog(this,
                R.layout.dialog_progress, R.string.loading);

        // 判断资料是否完全
        if (SuningNetDiskApplication.getInstance().getUserInfo() != null) {
            // 根据昵称、用户名判断用户信息
            if (!SuningNetDiskApplication.getInstance().getUserInfo().getNickName().equals("")) {
                userName.setText(SuningNetDiskApplication.getInstance().getUserInfo()
                        .getNickName());
            } else if (!SuningNetDiskApplication.getInstance().getUserInfo().getPhoneNum()
                    .equals("")) {
                userName.setText(SuningNetDiskApplication.getInstance().getUserInfo()
                        .getPhoneNum());
            } else {
                userName.setText(SuningNetDiskApplication.getInstance().getSettings()
                        .getUsername());
            }// 设置用户名
        }

        if (SuningNetDiskApplication.getInstance().getUserInfo() != null
                && SuningNetDiskApplication.getInstance().getUserInfo().getTotalSpace() != null) {
            // Usage text is built only when the total space is known.
            String userUsed = "已用"
                    + ToolUtils.formatStorageSize(SuningNetDiskApplication
                            .getInstance().getUserInfo().getTotalUsedSpace())
                    + "/共"
                    + ToolUtils.formatStorageSize(SuningNetDiskApplication
                            .getInstance().getUserInfo().getTotalSpace());
            userMemory.setText(userUsed);// 设置用户空间使用情况
        }
        wifiSwitchButton
                .setOnCheckedChangeListener(new WifiSwitchListener(SettingActivity.this));

    }

    private void loadUserSpace() {
        // 请求用户空间信息
        Bundle bundle = new Bundle();
        // restartLoader replaces any loader already running under id 3, so each call fetches the
        // quota again.
        getSupportLoaderManager().restartLoader(3, bundle, new LoginSpaceLoader(this));
    }

    /**
     * Uses loader id 20; both success in onEvent and error in onError end in logoutAndRestart.
     */
    final void requestLogoff() {
        progressDialog.setMessage(R.string.logon_offing);
        progressDialog.show();
        getSupportLoaderManager().restartLoader(20, null,
                new LogoutLoader(this));
    }

    private void showQuitDialog() {
        DialogUtil.createResDialog(this, R.string.quit_dialog_title,
                R.string.quit_tip, new DismissDialogListener(this),
                new ExitAccountListener(this)).show();
    }

    /**
     * Order: asks UpDownloadService to close through the "close" extra, clears the username and
     * user info, and marks the session logged out so auto-login is skipped. Only then does it
     * start the logon screen with NEW_TASK and CLEAR_TASK, which clears the current task so back
     * cannot return here.
     */
    final void logoutAndRestart() {
        intent = new Intent(this, UpDownloadService.class);
        intent.putExtra("close", true);
        startService(intent);

        SuningNetDiskApplication.getInstance().getSettings().setUsername(null);
        SuningNetDiskApplication.getInstance().setUserInfo(null);
        // 主动注销后不再自动登录
        SuningNetDiskApplication.getInstance().setLoggedOut(true);
        // This local intent shadows the field set above.
        Intent intent = new Intent(SettingActivity.this, LogonActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(final int requestCode, Exception exception) {
        // A logout failure (code 20) still logs out locally; other codes show a toast and destroy
        // their loader.
        LogUtil.logInfo("SettingActivity",
                "handleException identity is " + requestCode);
        runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (requestCode == 20) {
                    logoutAndRestart();
                } else {
                    showToast(R.string.request_error);
                    getSupportLoaderManager().destroyLoader(requestCode);
                }
            }
        });
    }

    @Override
    public void onEvent(final int requestCode, final Object result) {
        // Dismissed on every callback; a null result shows the toast whatever the code.
        progressDialog.dismiss();
        if (result != null) { 
            if (requestCode == 3) {
                if (((ApiResponse)result).isResultOk()) {
                    // 更新用户空间信息
                    DiskQuota diskQuota = (DiskQuota) ((ApiResponse) result).getPayload();
                    if (SuningNetDiskApplication.getInstance().getUserInfo() != null) {
                        SuningNetDiskApplication.getInstance().getUserInfo().setTotalSpace(diskQuota.getCurrentSize());
                        SuningNetDiskApplication.getInstance().getUserInfo().setTotalUsedSpace(diskQuota.getUsedSize());
                    }

                    String userUsed = "已用" + ToolUtils.formatStorageSize(diskQuota.getUsedSize())
                            + "/共" + ToolUtils.formatStorageSize(diskQuota.getCurrentSize());
                    userMemory.setText(userUsed);
                }
            } else if (requestCode == 20) {
                logoutAndRestart();
            }
        } else {
            showToast("服务器数据返回错误");
        }
    }

    /* WiFi开关功能 */
    public void showMobileNetworkWarning(Context context) {
        DownloadManager downloadManager = DownloadManager.getInstance();
        UploadManager uploadManager = UploadManager.getInstance();
        if ((downloadManager.countWifiWaitingTasks() + uploadManager.getWifiWaitingCount()) <= 0
                || !ToolUtils.isNetworkAvailable(context)
                || ToolUtils.isWifiConnected(context)) {
            return;
        }
        PauseAllTransfersListener positiveButtonClickListener = new PauseAllTransfersListener(
                this);
        ResumeAllTransfersListener negativeButtonClickListener = new ResumeAllTransfersListener(
                this);
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setTitle("友情提示");
        dialogBuilder
                .setMessage("当前为2G/3G环境，是否立即开始上传/下载?");
        dialogBuilder.setPositiveButton("否",
                positiveButtonClickListener);
        dialogBuilder.setNegativeButton("是",
                negativeButtonClickListener);
        AlertDialog2 alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public void buttonClick(View view) {
        // Dispatches by view id; ids not listed do nothing.
        switch (view.getId()) {
            case R.id.clear_cache:
                // Picasso 的磁盘缓存目录
                final File cacheDir = new File(getCacheDir(), "picasso-cache");
                if (cacheDir.exists()) {
                    showClearCacheDialog(cacheDir.getAbsolutePath(),
                            R.string.clear_cache, R.string.tip_clear_cache);
                }
                break;
            // 关于
            case R.id.about:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            // 用户名，登陆昵称
            case R.id.user_name_view:
                StatService.onEvent(this, "user_name_view", "设置→个人主页", 1);
                // 跳转到个人信息界面
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.screen_lock_view: {
                StatService.onEvent(this, "screenlock", "查看密码锁功能", 1);
                // Recording the click hides the new-function badge from the next onResume on.
                SuningNetDiskApplication.getInstance().getSettings().setHaveClickedScreenLock(true);

                Intent lockIntent;
                // 如果没有密码，直接跳转到设置新密码界面
                if (!ScreenLockPrefs.getInstance(this).isLocked(
                        SuningNetDiskApplication.getInstance().getUserInfo().getUserId())) {
                    lockIntent = new Intent(this, ScreenLockSettingActivity.class);
                    lockIntent.putExtra("isAgain", false);
                } else {
                    // 如果已经有密码，跳转到密码锁菜单界面
                    lockIntent = new Intent(this, ScreenLockMenuActivity.class);
                }
                startActivity(lockIntent);
                break;
            }

            // 下载位置：选择的文件夹下按账号存放
            case R.id.download_position_view:
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(new Intent(this, DownLoadPositionActivity.class), 1);
                break;

            case R.id.plug_center:  //插件中心
                intent = new Intent(this, PlugCenterActivity.class);
                startActivity(intent);
                break;

            case R.id.feedback:
                StatService.onEvent(SettingActivity.this, "feedback", "问题反馈", 1);
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                String[] emailReciver = new String[] { "feedback@mail.example" };
                intent.putExtra(Intent.EXTRA_EMAIL, emailReciver);
                intent.putExtra(Intent.EXTRA_SUBJECT, "您对示例云盘的建议");
                startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
                break;
            case R.id.btn_logoff:
                StatService.onEvent(this, "btn_logoff", "设置→注销", 1);
                showQuitDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Saves folder + separator + username as the download path but shows only the folder,
        // which initViews reproduces by cutting off the last segment. data must be non-null.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String folder = data.getStringExtra("position");
            SuningNetDiskApplication.getInstance().getSettings().setLocalPath(folder + File.separator
                    + SuningNetDiskApplication.getInstance().getSettings().getUsername());
            position.setText(folder);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        setTitle(R.string.setting);
        initViews();
        loadUserSpace();
    }

    @Override
    protected void onDestroy() {
        LogUtil.logInfo("SettingActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        boolean processed;
        if (itemId == android.R.id.home) {
            // Up navigation goes through onBackPressed.
            onBackPressed();
            processed = true;
        } else {
            processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }

    @Override
    protected void onResume() {
        super.onResume();

        //判断是否显示新功能角标
        if (SuningNetDiskApplication.getInstance().getSettings().isHaveClickedScreenLock()
                || !"2.3.5".equals(ToolUtils.getVersionName(this))) {
            screenLockNewFunction.setVisibility(View.GONE);
        } else {
            screenLockNewFunction.setVisibility(View.VISIBLE);
        }

        //判断是否开启密码锁，根据情况分别显示
        if (SuningNetDiskApplication.getInstance().getUserInfo() == null
                || !ScreenLockPrefs.getInstance(this).isLocked(
                SuningNetDiskApplication.getInstance().getUserInfo().getUserId())) {
            screenLock.setText(R.string.screen_lock_not_turn_on);
        } else {
            screenLock.setText(R.string.screen_lock_turn_on);
        }

        // A non-null stored version shows the version badge.
        if (SuningNetDiskApplication.getInstance().getSettings().getVersion() != null) {
            versionNewFunction.setVisibility(View.VISIBLE);
        } else {
            versionNewFunction.setVisibility(View.GONE);
        }

    }

}
