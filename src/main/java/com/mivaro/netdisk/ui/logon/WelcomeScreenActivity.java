/*
 * Acts as the start screen that chooses where the app goes. After creation it reads the saved
 * credentials; if both exist it sends a logon request, otherwise it opens the guide after two
 * seconds. Results come back through onEvent and failures through onError. These lead to
 * handleLogonResponse, to the guide, or to an offline path that restores the cached user from the
 * content provider. goToNextScreen then picks the guide, the screen lock or the main screen, and
 * every route finishes this activity.
 */
package com.mivaro.netdisk.ui.logon;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.ScreenLockPrefs;
import com.mivaro.netdisk.core.db.UserTable;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.UserInfo;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.setting.screenlock.ScreenLockStartActivity;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.sync.model.SyncConfig;
import com.mivaro.util.Logger;

public class WelcomeScreenActivity extends SuningNetDiskActivity {

    /**
     * Saved credentials, filled in onPostCreate; onEvent reuses username when it retries logon
     * without the password.
     */
    private String username = null;
    private String password = null;

    /**
     * Reads the cached profile for userId from the users content provider and keeps only the first
     * matching row. It returns null when no row matches. The box-password column is an integer,
     * where 1 means true and anything else false.
     */
    final UserInfo loadUserInfo(String userId) {
        UserInfo userInfo = null;
        ContentResolver resolver = getContentResolver();

        String selection = buildWhereClause(new String[] { "userid" });
        String[] selArgs = new String[] { userId };

        Cursor cursor = resolver.query(UserTable.usersUri, null, selection, selArgs, null);
        if (cursor.moveToNext()) {
            userInfo = new UserInfo();
            userInfo.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
            userInfo.setRootId(cursor.getString(cursor.getColumnIndex("rootid")));
            userInfo.setBoxId(cursor.getString(cursor.getColumnIndex("boxid")));
            userInfo.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
            userInfo.setPhoneNum(cursor.getString(cursor.getColumnIndex("phonenum")));
            userInfo.setTotalSpace(cursor.getString(cursor.getColumnIndex("totalspace")));
            userInfo.setTotalUsedSpace(cursor.getString(cursor.getColumnIndex("totalusedspace")));
            userInfo.setHeadPortrait(cursor.getString(cursor.getColumnIndex("headportrait")));
            userInfo.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
            userInfo.setHavaBoxPwd(cursor.getInt(cursor.getColumnIndex("ishavaboxpwd")) == 1 ? true : false);
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();

        return userInfo;
    }

    /**
     * First run goes to the guide. Otherwise the current user's id is checked against the screen
     * lock prefs. The application's user info must already be set, and both callers set it first:
     * handleLogonResponse and the offline path in onError.
     */
    final void goToNextScreen() {
        final Intent intent;
        if (SuningNetDiskApplication.getInstance().getSettings().isFirst()) {
            intent = new Intent(this, GuiderActivity.class);
            startActivity(intent);
            // Each branch finishes this activity right after starting the next one, so Back does
            // not return here.
            finish();
        } else {
            ScreenLockPrefs lockPrefs = ScreenLockPrefs.getInstance(this);
            String userId = SuningNetDiskApplication.getInstance().getUserInfo().getUserId();
            if (lockPrefs.isLocked(userId)) {
                intent = new Intent(this, ScreenLockStartActivity.class);
                startActivity(intent);
                finish();
            } else {
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            
        }
    }

    /**
     * Shared fallback for missing credentials, an inactive account, a refused logon, or no cached
     * user after a network failure.
     */
    final void goToGuider() {
        final Intent intent = new Intent(this, GuiderActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Treats the payload as a UserInfo. Only an active value of exactly "1" logs in. That user is
     * stored on the application, saved, and recorded in settings, and its userid becomes the sync
     * user name.
     */
    private void handleLogonResponse(ApiResponse response) {
        final UserInfo userInfo = (UserInfo) response.getPayload();
        if ("1".equals(userInfo.getActive())) {
            SyncConfig.setUserName(userInfo.getUserId());
            SuningNetDiskApplication.getInstance().setUserInfo(userInfo);
            SuningNetDiskApplication.getInstance().saveUserInfo(userInfo);
            SuningNetDiskApplication.getInstance().getSettings().setUserId(userInfo.getUserId());
            // contactCount and smsCount are strings and each is applied only when present; for
            // example "3" sets the sync retry count to 3. A non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            if (userInfo.getContactCount() != null) {
                final int retryCount = Integer.valueOf(userInfo.getContactCount()).intValue();
                SyncConfig.setRetryCount(retryCount);
            }
            if (userInfo.getSmsCount() != null) {
                final int timeout = Integer.valueOf(userInfo.getSmsCount()).intValue();
                SyncConfig.setTimeout(timeout);
            }
            goToNextScreen();
        } else {
            // An inactive account shows a toast, then opens the guide.
            Toast.makeText(this, "账户未激活", Toast.LENGTH_LONG).show();
            goToGuider();
        }
    }

    /**
     * Bundles the credentials with device details and hands them to HomeActions.loadLogin. The
     * details are the channel code, the model, and the app and OS versions.
     */
    private void logonWithCredentials(String username, String password) {
        Bundle data = new Bundle();
        data.putString("username", username);
        data.putString("password", password);
        data.putString("logonType", ToolUtils.getChannelCode(WelcomeScreenActivity.this, "BaiduMobAd_CHANNEL"));
        // Spaces are stripped from the model, so "A B 1" is sent as "AB1".
        data.putString("mobilePattern", Build.MODEL.replaceAll(" ", ""));
        data.putString("mobileClientVersion", ToolUtils.getVersionName(WelcomeScreenActivity.this));
        data.putString("mobileSystemVersion", ToolUtils.getOsVersion(WelcomeScreenActivity.this));
        HomeActions.loadLogin(WelcomeScreenActivity.this, data);
    }

    /**
     * Clears the stored user id and counter when the saved version name equals the running one,
     * ignoring case. A null saved version leaves both untouched. The saved username and password
     * are not changed.
     */
    private void clearStaleAccount() {
        String savedVersion = SuningNetDiskApplication.getInstance().getSettings().getVersion();
        String currVersion = ToolUtils.getVersionName(this);
        if ((savedVersion != null) && savedVersion.equalsIgnoreCase(currVersion)) {
            SuningNetDiskApplication.getInstance().getSettings().setUserId(null);
            SuningNetDiskApplication.getInstance().getSettings().setCount(0);
        }
    }

    @Override
    public void onError(final int requestCode, final Exception exception) {
        exception.printStackTrace();
        // All handling is posted to the UI thread. There the loader is destroyed first, so its
        // request code can be started again.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getSupportLoaderManager().destroyLoader(requestCode);
                switch (requestCode) {
                // For requests 46 and 1, a failure falls back to the cached profile of the last
                // stored user id. When that profile exists the app goes on as if logged in.
                case 46:
                case 1:
                    showToast((CharSequence) "登录失败，您的网络有问题哦~");
                    String userId = SuningNetDiskApplication.getInstance().getSettings().getUserId();
                    UserInfo userInfo = loadUserInfo(userId);
                    if (userInfo != null) {
                        SuningNetDiskApplication.getInstance().setUserInfo(userInfo);
                        goToNextScreen();
                    } else {
                        goToGuider();
                    }
                    break;
                case 19:
                    // no error toast for this request
                    break;
                default:
                    // Every other request code gets the generic request-error toast.
                    showToast(R.string.request_error);
                    break;
                }
            }

        });

    }

    @Override
    public void onEvent(final int requestCode, final Object result) {
        switch (requestCode) {
        case 46:
            if (result != null) {
                ApiResponse response = (ApiResponse) result;
                if (response.isResultOk()) {
                    handleLogonResponse(response);
                } else {
                    // A non-null error code other than pan_passport_success is final: its message
                    // is shown and the guide opens.
                    if ((response.getErrorCode() != null) && !response.getErrorCode().equalsIgnoreCase("pan_passport_success")) {
                        showToast((CharSequence) response.getMessage());
                        goToGuider();
                        break;
                    } else {
                        Bundle data = new Bundle();
                        data.putString("username", username);
                        data.putString("logonType", ToolUtils.getChannelCode(WelcomeScreenActivity.this, "BaiduMobAd_CHANNEL"));
                        data.putString("mobilePattern", Build.MODEL.replaceAll(" ", ""));
                        data.putString("mobileClientVersion", ToolUtils.getVersionName(WelcomeScreenActivity.this));
                        data.putString("mobileSystemVersion", ToolUtils.getOsVersion(WelcomeScreenActivity.this));
                        HomeActions.startLogonLoader(WelcomeScreenActivity.this, data);
                    }
                }
            }
            break;
        case 1:
            if (result != null) {
                ApiResponse response = (ApiResponse) result;
                if (response.isResultOk()) {
                    handleLogonResponse(response);
                } else {
                    // Request 1 has no retry path: any result that is not OK shows its message and
                    // opens the guide.
                    showToast((CharSequence) response.getMessage());
                    goToGuider();
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Swipe-back is switched off before super.onCreate runs.
        setSwipeBackEnabled(false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // Runs before onPostCreate reads the saved credentials.
        clearStaleAccount();

        // Statistics debug output and app debug logging are both switched off on every start.
        StatService.setDebugOn(false);
        Logger.debugEnabled = false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        username = SuningNetDiskApplication.getInstance().getSettings().getUsername();
        password = SuningNetDiskApplication.getInstance().getSettings().getPassword();

        // Logon is tried only when both username and password were saved.
        if ((username != null) && (password != null)) {
            logonWithCredentials(username, password);
        } else {
            // The Handler uses this thread's looper, so the guide opens on the UI thread 2000 ms
            // later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    goToGuider();
                }
                
            }, 2000);
        }
    }

}
