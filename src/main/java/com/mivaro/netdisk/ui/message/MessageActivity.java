/*
 * Shows one message as a dialog. On opening it marks the message read, shows its title and
 * picture, and passes the share key from the message URL to HomeActions.loadScan. The user can
 * then download, save a copy or share the link. Loader results arrive in onEvent by id: 26 carries
 * the shared file list and 30 the outcome of a save. When no cookies exist yet, it tries an
 * automatic logon through AutoLogonService and listens for the result broadcast. If that cannot
 * start, the actions that need a session send the user to the logon screen instead.
 */
package com.mivaro.netdisk.ui.message;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.adapter.FileInfoAdapter;
import com.mivaro.netdisk.core.callbacks.files.ShareDumpLoader;
import com.mivaro.netdisk.core.db.MessageDbHelper;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.model.MsgInfo;
import com.mivaro.netdisk.model.ShareListResult;
import com.mivaro.netdisk.prefs.AppPreferences;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.logon.AutoLogonService;
import com.mivaro.netdisk.ui.logon.LogonActivity;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.LogonHelper;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;
import java.util.Set;

public class MessageActivity extends SuningNetDiskActivity implements View.OnClickListener {

    private TextView titleView;

    ImageView picView;

    private ListView fileListView;

    private TextView errorText;

    private View downloadButton;

    private View saveAsButton;

    private View shareButton;

    private MsgInfo msgInfo = null;
    /**
     * Share key taken from the message URL in launchShareDetail and sent again with each save
     * request.
     */
    private String sk;
    /**
     * Set only when auto logon could not start (no session id or no network); ensureLoggedIn then
     * opens the logon screen instead of just returning false.
     */
    boolean needLogon = false;

    private BroadcastReceiver logonReceiver;

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, so one referenced
     * nowhere else could be collected before the image arrives.
     */
    private Target imageLoadCallback = new MessageImageCallback(this);

    FileInfoAdapter fileListAdapter;

    /**
     * The three actions are switched together; they start disabled in initViews and are enabled
     * only once a non-empty file list arrives.
     */
    private void setButtonsEnabled(boolean enabled) {
        downloadButton.setEnabled(enabled);
        saveAsButton.setEnabled(enabled);
        shareButton.setEnabled(enabled);
    }

    /**
     * Auto logon needs both a stored session id and a network; the receiver is registered before
     * the service starts so that an early result is not missed.
     */
    private void tryAutoLogon() {
        String accessToken = SuningNetDiskApplication.getInstance().getUserInfo().getSessionId();
        if (!TextUtils.isEmpty(accessToken) && ToolUtils.isNetworkAvailable(getApplicationContext())) {
            registerLogonReceiver();
            startAutoLogonService();
        } else {
            needLogon = true;
        }
    }

    private void startAutoLogonService() {
        LogUtil.logDebug("Start AutoLogonService");
        Intent intent = new Intent(MessageActivity.this, AutoLogonService.class);
        intent.putExtra(LogonHelper.EXTRA_LOGON_SOURCE, "msg_auto_logon");
        startService(intent);
    }

    private void registerLogonReceiver() {
        IntentFilter intentFilter = new IntentFilter(LogonHelper.ACTION_LOGON_RESULT);
        logonReceiver = new LogonReceiver(this);
        registerReceiver(logonReceiver, intentFilter);
    }

    /**
     * A receiver exists only when tryAutoLogon took the auto-logon path, hence the null check
     * before unregistering.
     */
    private void unregisterLogonReceiver() {
        if (logonReceiver != null) {
            unregisterReceiver(logonReceiver);
        }
    }

    private void setDialogWidth() {
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // E.g. a 1080-pixel-wide display gives a 990-pixel dialog, and the height follows the
        // content.
        params.width = display.getWidth() * 11 / 12;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
    }

    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.title);
        if (msgInfo.getTitle() != null) {
            titleView.setText(msgInfo.getTitle());
        } else {
            LogUtil.logWarn("MessageActivity", "message title is null!!!");
        }

        errorText = (TextView) findViewById(R.id.share_error_text);

        picView = (ImageView) findViewById(R.id.pic);
        // With a 1080-pixel display this is 990 - 20 = 970, leaving room for the two 10-pixel
        // margins set below; the height 970 * 368 / 643 = 555 keeps a 643:368 ratio.
        int imageWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 11 / 12 - 20;
        int imageHeight = imageWidth * 368 / 643;
        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) picView.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        params.leftMargin = 10;
        params.rightMargin = 10;
        picView.setLayoutParams(params);

        if (msgInfo.getPic() != null) {
            // Picasso scales the picture to the view's size and delivers it to imageLoadCallback
            // rather than straight into the view.
            Picasso.with(this).load(msgInfo.getPic()).resize(imageWidth, imageHeight).into(imageLoadCallback);
        } else {
            LogUtil.logWarn("MessageActivity", "message title is null!!!");
        }

        findViewById(R.id.close_btn).setOnClickListener(this);
        downloadButton = findViewById(R.id.download);
        downloadButton.setOnClickListener(this);
        saveAsButton = findViewById(R.id.save_as);
        saveAsButton.setOnClickListener(this);
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        fileListView = (ListView) this.findViewById(R.id.filelist_listview);
        fileListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter is attached to the list only when a non-empty file list arrives in onEvent.
        fileListAdapter = new FileInfoAdapter(this);

        setButtonsEnabled(false);
    }

    private void launchShareDetail() {
        // E.g. a URL ending in ?sk=abc yields abc; when sk= is missing or starts the string, the
        // whole URL is used as the key.
        sk = msgInfo.getUrl();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(sk)){
            final int skIndex=sk.indexOf("sk=");
            if (skIndex>0){
                sk=sk.substring(skIndex+3);
            }
        }
        args.putString("sk", sk);
        HomeActions.loadScan(this, args);
    }

    private boolean ensureLoggedIn() {
        // A logon in this process leaves its cookies behind.
        boolean loggedIn = AppPreferences.getCookieStore() != null;
        // While an auto logon may still be running, needLogon stays false, so this returns false
        // without prompting and the caller simply ignores the tap.
        if (!loggedIn && needLogon) {
            Intent intent = new Intent(this, LogonActivity.class);
            intent.putExtra("isNormal", true);
            startActivity(intent);
        }
        return loggedIn;
    }

    private void openSaveAsSuccess() {
        // finish comes first, so this dialog closes and the success alert, given the same message,
        // takes its place.
        finish();
        Intent intent = new Intent(this, MessageSaveAsSuccessAlertActivity.class);
        intent.putExtra(MsgInfo.class.getName(), msgInfo);
        startActivity(intent);
    }

    @Override
    public void onError(int loaderId, Exception error) {
        super.onError(loaderId, error);
        // Runs the destroy on the UI thread, where the loader manager is used, whatever thread
        // reported the error.
        runOnUiThread(new MessageLoaderDestroyRunnable(this, loaderId));
    }

    @Override
    public void onEvent(int loaderId, Object data) {
        super.onEvent(loaderId, data);
        // For loader 26 the data is an ApiResponse whose payload is a ShareListResult.
        if (loaderId == 26) {
            if (data != null) {
                ApiResponse w = (ApiResponse) data;
                // This error code shows the inline error text instead of a toast and keeps the
                // actions disabled.
                if (w.getErrorCode() != null && w.getErrorCode().equals("pan_fileopt_0028_e")) {
                    errorText.setVisibility(View.VISIBLE);
                    setButtonsEnabled(false);
                } else if (w.getPayload() != null) {
                    errorText.setVisibility(View.INVISIBLE);
                    // A list behind an extract code changes nothing: no toast, and the buttons
                    // keep their state.
                    if (!Boolean.TRUE.equals(((ShareListResult) w.getPayload()).getNeedExtractCode())) {
                        List<FileInfo> fileList = ((ShareListResult) w.getPayload()).getList();
                        // An empty list counts as nothing shared: a toast, and the actions stay
                        // off.
                        if (fileList.size() == 0) {
                            showToast((CharSequence) "无分享内容");
                            setButtonsEnabled(false);
                        } else {
                            // Cleared before adding, so a repeated result replaces the shown files
                            // instead of appending to them.
                            fileListAdapter.clear();
                            fileListAdapter.addItems(fileList);
                            fileListView.setAdapter(fileListAdapter);

                            fileListView.setOnItemClickListener(new MessageItemClickListener(this));

                            setButtonsEnabled(true);
                        }
                    }
                }
                else {
                    showToast(R.string.request_error);
                }
            } else {
                // A null response and a response without payload both end in the same
                // request-error toast.
                showToast(R.string.request_error);
            }
        } else if (loaderId == 30) {
            // A null response to a save is ignored: no toast, and the dialog stays open.
            if (data != null) {
                ApiResponse w = (ApiResponse) data;
                if (w.isResultOk()) {
                    openSaveAsSuccess();
                } else {
                    // The code is lower-cased first, so pan_shareopt_0001_e in any letter case
                    // leads to the main screen; every other code goes to redirectToLogon along
                    // with the server message.
                    if (w.getErrorCode().toLowerCase().equals("pan_shareopt_0001_e")) {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    } else {
                        ToolUtils.redirectToLogon(w.getErrorCode(), w.getMessage(), this);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.download:
                if (ensureLoggedIn()) {
                    // The selected set is copied into an array in its iteration order; an empty
                    // selection still reaches downloadFiles.
                    Set<FileInfo> files = fileListAdapter.getSelectedItems();
                    FileInfo[] fileList = new FileInfo[files.size()];
                    files.toArray(fileList);
                    HomeActions.downloadFiles(this, fileList);
                }
                break;
            case R.id.save_as:
                if (ensureLoggedIn()) {
                    StatService.onEvent(this, "msg_save_as", "消息转存");
                    // Element 0 of the returned array is sent as the file and element 1 as the
                    // folder.
                    String[] ids = fileListAdapter.getSelectedNames();
                    if (ids != null) {
                        Bundle args = new Bundle();
                        args.putString("file", ids[0]);
                        args.putString("folder", ids[1]);
                        args.putString("sk", sk);
                        // restartLoader discards any earlier loader 30, so every tap sends a new
                        // request with the current selection.
                        getSupportLoaderManager().restartLoader(30, args,
                                new ShareDumpLoader(MessageActivity.this));
                    } else {
                        LogUtil.logWarn("Save as, getSelectFileIds is null");
                    }
                }
                break;
            case R.id.share:
                if (msgInfo != null) {
                    StatService.onEvent(this, "msg_share", "消息分享");
                    // String.valueOf turns a missing title into the text null instead of failing.
                    String exludeText = new StringBuilder(String.valueOf(msgInfo.getTitle())).append(", 地址：").append(msgInfo.getUrl())
                            .toString();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, exludeText);
                    sendIntent.setType("text/plain");
                    // Sent without a chooser, so the system resolves which app receives the text.
                    startActivity(sendIntent);
                } else {
                    LogUtil.logWarn("Share, msg info is null");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarEnabled(false);
        super.onCreate(savedInstanceState);
        setDialogWidth();
        Intent intent = getIntent();
        if (intent != null) {
            msgInfo = (MsgInfo) intent.getParcelableExtra(MsgInfo.class.getName());
            if (msgInfo != null) {
                // Status 1 is written as soon as the message is opened.
                MessageDbHelper.updateReadStatus(this, msgInfo.getMsgId(), 1);
            } else {
                LogUtil.logWarn("MessageActivity", "mMsgInfo is null!!!!");
            }
        } else {
            LogUtil.logWarn("MessageActivity", "intent is null!!!!");
        }
        setContentView(R.layout.activity_message);
        // Without a message no views are bound and no listeners are set, so the dialog shows only
        // the bare layout.
        if (msgInfo != null) {
            initViews();
            launchShareDetail();
        }
        if (AppPreferences.getCookieStore() == null) {
            // not logged in: try auto logon
            tryAutoLogon();
        }
        StatService.onEvent(this, "msg_detail", "查看消息详情");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLogonReceiver();
    }
}
