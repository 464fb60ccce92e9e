/*
 * Lets a user answer a WeChat request by picking files from their cloud disk: the activity lists
 * folders, tracks the selection, asks the server for a share link and returns it to WeChat as a
 * webpage message. onCreate reuses the logged-in user, logs on with saved credentials, or starts
 * LogonActivity for a result; each path then calls initDataSource, reload and restoreFromLocal.
 * reload resets paging and calls loadFolder, which reads a local table through FileListTask or
 * asks the network. Results arrive in onEvent by loader id (1 logon, 2 file page, 22 share link,
 * 34 changes since a time point), failures in onError.
 */
package com.mivaro.netdisk.wxapi;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.adapter.FileInfoAdapter2;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.model.ShareInfo;
import com.mivaro.netdisk.model.UserInfo;
import com.mivaro.netdisk.ui.frame.FileListSource;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.logon.LogonActivity;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.CryptoUtil;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.DragListView;
import com.mivaro.sync.model.SyncConfig;
import com.mivaro.sync.tools.ModifySharedPreference;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class GetSNCloudFileActivity extends SuningNetDiskActivity implements View.OnClickListener,
        IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;
    /**
     * Extras of the launching intent; getTransaction rebuilds the WeChat request from them so the
     * reply carries the same transaction.
     */
    private Bundle requestExtras;
    private Button backButton;
    CheckBox selectAllCheck;
    View loadingErrorView;
    ImageView loadingView;
    AnimationDrawable loadingAnimation;
    /**
     * Folder being shown; initDataSource sets it to the user's root id and popping a folderStack
     * entry replaces it.
     */
    String folderId;

    /**
     * Holds every page loaded for the current folder: cleared on the first page, appended for
     * later ones, then copied into fileAdapter.
     */
    List<FileInfo> fileList;
    /**
     * Scroll position to restore, kept as "index;offset", e.g. "12;-30" selects item 12 with top
     * offset -30; showPage uses it once and sets it to null.
     */
    String currentPosition;
    String timePoint;
    /**
     * Parent folders for back navigation; each map has the keys folderId, folderName and
     * currentPosition, and popping one reopens that folder.
     */
    Stack<Map<String, String>> folderStack;
    DragListView fileListView;
    private TextView selectedFileText;
    private View emptyView;
    private Button cancelButton;
    private Button confirmButton;
    FileInfoAdapter2 fileAdapter;
    ProgressDialog loadingDialog;
    private String uid;
    private String password;
    /**
     * Paging state: pageIndex is the next page to request, starting at 1, pageCount the total
     * pages from the last response, isFirstPage whether the next result replaces the list instead
     * of extending it.
     */
    int pageSize = 40;
    boolean isFirstPage = true;
    int pageCount = 0;
    int pageIndex = 1;
    /**
     * Title shown in selectedFileText; reload writes it there each time.
     */
    String currentFolderName = "我的云盘";
    /**
     * Chooses where loadFolder reads from; initDataSource sets it once a user is known.
     */
    FileListSource dataSource = FileListSource.NetWork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);

        initViews();

        // The API must be registered and the incoming intent handed over so WeChat callbacks reach
        // onReq and onResp; the extras are kept for building the reply.
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        wxApi.handleIntent(this.getIntent(), this);
        requestExtras = getIntent().getExtras();

        fileList = new ArrayList<FileInfo>();
        folderStack = new Stack<Map<String, String>>();

        // No user in the application object yet: log on silently when both saved credentials
        // exist, otherwise open LogonActivity and continue in onActivityResult.
        if (SuningNetDiskApplication.getInstance().getUserInfo() == null) {
            uid = SuningNetDiskApplication.getInstance().getSettings().getUsername();
            password = SuningNetDiskApplication.getInstance().getSettings().getPassword();
            if (uid != null && password != null) {
                logon();
            } else {
                Intent intent = new Intent(this, LogonActivity.class);
                intent.putExtra("isNormal", true);
                this.startActivityForResult(intent, 0);
            }
        } else {
            // Already logged in: choose the data source, show the loading animation, load the
            // first page and, for a finished local backup, also ask for changes since the last
            // update.
            initDataSource();

            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
            loadingAnimation.start();
            reload(folderId, timePoint);
            restoreFromLocal();
        }

    }

    /**
     * Applies one successful page: the first page replaces fileList and hides the header, later
     * pages append and reset the footer through setLoadResult.
     */
    private void showPage(ApiResponse response) {
        // pageIndex advances first so the next loadNetFolder asks for the following page.
        pageIndex++;
        if (isFirstPage) {
            fileListView.hideHeader();
            fileList.clear();
        } else {
            fileListView.setLoadResult(true);
        }
        fileList.addAll((List<FileInfo>) response.getPayload());
        // For local sources folders are moved to the front, keeping their relative order, so the
        // list shows folders and then files.
        if (dataSource != FileListSource.NetWork) {
            List<FileInfo> sharingList = new ArrayList<FileInfo>();
            for (FileInfo info : fileList) {
                if (info.isFolder()) {
                    sharingList.add(info);
                }
            }
            fileList.removeAll(sharingList);
            fileList.addAll(0, sharingList);
        }
        fileAdapter.clear();
        fileAdapter.addItems(fileList);
        fileAdapter.notifyDataSetChanged();

        // The scroll restore is posted so it runs after the list has laid out the new items.
        if (isFirstPage && currentPosition != null) {
            fileListView.clearFocus();
            fileListView.post(new Runnable() {
                @Override
                public void run() {
                    String[] position = currentPosition.split(";");
                    fileListView.setSelectionFromTop(Integer.parseInt(position[0]),
                            Integer.parseInt(position[1]));
                    currentPosition = null;
                }
            });
        }

        // count is the total number of items in the folder, not the size of this page; a
        // non-numeric value throws NumberFormatException.
        int totalCount = Integer.parseInt(response.getCount());
        if (totalCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Ceiling division: 85 items with pageSize 40 gives 85 / 40 = 2 plus 1 = 3 pages, while 80
        // items gives exactly 2.
        if (totalCount % pageSize == 0) {
            pageCount = totalCount / pageSize;
        } else {
            pageCount = totalCount / pageSize + 1;
        }
    }

    /**
     * Stores auto-logon settings after a successful logon; the username argument is the server's
     * user id, while uid and password are the credentials used to log on.
     */
    private void saveLoginState(String username) {
        SuningNetDiskApplication.getInstance().getSettings().setAutoLogon(true);
        SuningNetDiskApplication.getInstance().getSettings().setUsername(uid);
        SuningNetDiskApplication.getInstance().getSettings().setPassword(password);
        SuningNetDiskApplication.getInstance().getSettings().setUserId(username);
        // The stored value is Base64 of "userId:password", written only when both parts are
        // non-empty.
        String encryptInfo = (new StringBuilder(String.valueOf(username))).append(":")
                .append(password).toString();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            ModifySharedPreference.commitStringSharedPreferences(this, "global", "encrypt_user",
                    Base64.encodeToString(encryptInfo.getBytes(), 0));
        }
        SyncConfig.setUserName(username);
    }

    /**
     * Picks the list source: a finished backup means the local filelist table, no session id means
     * the temporary loadfilelist table, otherwise the network. getUserInfo must be non-null here.
     */
    private void initDataSource() {
        folderId = SuningNetDiskApplication.getInstance().getUserInfo().getRootId();
        final UserInfo userInfo = SuningNetDiskApplication.getInstance().getUserInfo();
        if (isFileListBackUpFinish()) {
            dataSource = FileListSource.FileList;
        } else if (userInfo.getSessionId() == null) {
            dataSource = FileListSource.tempFileList;
        } else {
            dataSource = FileListSource.NetWork;
        }
    }

    /**
     * Asks for page pageIndex of folderId with pageSize items, newest first by time; the page
     * comes back to onEvent.
     */
    private void loadNetFolder(String folderId) {

        Bundle params = new Bundle();
        params.putString("folderId", folderId);
        params.putString("column", "TIME");
        params.putString("point", "DESC");
        params.putString("pageIndex", String.valueOf(pageIndex));
        params.putString("pageSize", String.valueOf(pageSize));

        HomeActions.loadAllFolderFiles(this, null, params);
    }

    /**
     * Binds views, puts the adapter in selection mode and sends every button click to onClick; it
     * must run before any load, since reload and showPage use these fields.
     */
    private void initViews() {

        backButton = (Button) findViewById(R.id.btn_action_mode_back);

        selectAllCheck = (CheckBox) findViewById(R.id.all_select_check);
        loadingView = (ImageView) findViewById(R.id.loading_view);
        loadingErrorView = findViewById(R.id.loading_error_view);
        fileListView = (DragListView) findViewById(R.id.list_files);
        selectedFileText = (TextView) findViewById(R.id.selected_file_text);
        selectedFileText.setGravity(Gravity.CENTER);
        selectedFileText.setText(currentFolderName);

        emptyView = findViewById(R.id.empty_view);
        fileAdapter = new FileInfoAdapter2(this);
        fileAdapter.setSelectMode(true);
        fileListView.setAdapter(fileAdapter);

        cancelButton = (Button) findViewById(R.id.cancle_btn);
        confirmButton = (Button) findViewById(R.id.confirm_btn);

        loadingDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress,
                R.string.loading);

        backButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        loadingErrorView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        selectAllCheck.setOnClickListener(this);

        fileListView.setOnItemClickListener(new FileItemClickListener(this));

        fileListView.setRefreshListener(new FileListDragListener(this));

    }

    /**
     * The reply is handled as id 34 in onEvent, which reloads the current folder when any file
     * changed.
     */
    private void openFolderByTime(String folderId, String disPoint) {
        // the changes of the whole file list since disPoint
        HomeActions.loadFullDiffSync(this, null, disPoint);
    }

    /**
     * Called with the table names loadFolder passes; any name other than "filelist" reads through
     * queryFolderFileInfos.
     */
    final List<FileInfo> queryFiles(String tableName, String folderId) {
        // "filelist" is the backed-up file list, "loadfilelist" the temporary one
        if (tableName.equals("filelist")) {
            return NetDiskDbUtil.queryFileInfos(folderId, null);
        }
        return NetDiskDbUtil.queryFolderFileInfos(folderId, null);
    }

    /**
     * Only with a session and the backed-up table as source, asks the server for changes since
     * getLastUpdateTime; returns whether that request was made.
     */
    final boolean restoreFromLocal() {
        boolean isLoadingLocalData = false;
        if (SuningNetDiskApplication.getInstance().getUserInfo().getSessionId() != null) {
            if (dataSource == FileListSource.FileList) {
                openFolderByTime(folderId, getLastUpdateTime());
                isLoadingLocalData = true;
            }
        }
        return isLoadingLocalData;
    }

    /**
     * Counts entries in fileList that are not folders; select-all compares this with the selection
     * size, since it never selects folders.
     */
    final int countFiles() {
        int itemCount = 0;
        for (FileInfo info : fileList) {
            if (!info.isFolder()) {
                itemCount++;
            }
        }
        return itemCount;
    }

    /**
     * Rebuilds the WeChat request from the saved extras so the reply can reuse its transaction.
     */
    private String getTransaction() {
        GetMessageFromWX.Req req = new GetMessageFromWX.Req(requestExtras);
        return req.transaction;
    }

    /**
     * Logs on with uid and password: the password goes into a query-style string that CryptoUtil
     * encrypts, and the reply arrives in onEvent as id 1, where loadingDialog is dismissed.
     */
    public void logon() {
        loadingDialog.show();
        Bundle params = new Bundle();
        params.putString("username", uid);

        StringBuffer requestParams = new StringBuffer();
        requestParams.append("logonPassword=").append(password).append("&client=android&version=")
                .append(ToolUtils.getVersionName(this)).append("&appType=pan&")
                .append("channel=suning");
        String encryptParam = requestParams.toString();

        try {
            encryptParam = CryptoUtil.encrypt("SNMTLogon", encryptParam);
        } catch (Exception e) {
            LogUtil.logError("passwd encryty error!");
        }

        params.putString("data", encryptParam);
        params.putString("logonType", "2");
        // Spaces are dropped from the device model name, e.g. "Model X 1" becomes "ModelX1".
        params.putString("mobilePattern", Build.MODEL.replaceAll(" ", ""));
        params.putString("mobileClientVersion", ToolUtils.getVersionName(this));
        params.putString("mobileSystemVersion", ToolUtils.getOsVersion(this));

        HomeActions.startLogonLoader(this, params);
    }

    @Override
    public void onError(final int loaderId, Exception e) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // the animation is not started yet when an automatic logon fails
                if (loadingAnimation != null && loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
                // Resets the list's refresh state the same way showPage does: hideHeader for the
                // first page, setLoadResult otherwise.
                if (isFirstPage) {
                    fileListView.hideHeader();
                } else {
                    fileListView.setLoadResult(true);
                }
                // For the file list loader, a failed first page is replaced by the error view,
                // whose click retries through reload.
                if (loaderId == 2) {
                    loadingView.setVisibility(View.GONE);
                    if (isFirstPage) {
                        fileAdapter.clear();
                        fileAdapter.notifyDataSetChanged();
                        loadingErrorView.setVisibility(View.VISIBLE);
                    }
                }

                loadingDialog.dismiss();
                showToast(R.string.request_error);
                // Destroying the loader lets the same id start a fresh request next time.
                getSupportLoaderManager().destroyLoader(loaderId);
            }
        });
    }

    @Override
    public void onEvent(int loadId, Object data) {
        loadingDialog.dismiss();
        switch (loadId) {
            // logon
            case 1:
                if (data != null) {
                    ApiResponse response = (ApiResponse) data;
                    if (response.isResultOk()) {
                        UserInfo userInfo = (UserInfo) response.getPayload();
                        saveLoginState(userInfo.getUserId());
                        SuningNetDiskApplication.getInstance().saveUserInfo(userInfo);
                        SuningNetDiskApplication.getInstance().setUserInfo(userInfo);
                        // Only an account marked active ("1") goes on to load files; otherwise a
                        // toast is shown and the list stays empty.
                        if ("1".equals(userInfo.getActive())) {
                            initDataSource();

                            loadingView.setVisibility(View.VISIBLE);
                            loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
                            loadingAnimation.start();
                            reload(folderId, timePoint);
                            restoreFromLocal();
                        } else {
                            showToast("账户未激活");
                        }
                    } else {
                        showToast(response.getMessage());
                    }
                }
                break;
            // one page of the file list
            case 2:
                if (loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
                loadingView.setVisibility(View.GONE);
                loadingErrorView.setVisibility(View.GONE);
                if (data != null) {
                    ApiResponse response = (ApiResponse) data;
                    if (response.isResultOk()) {
                        showPage(response);
                    } else {
                        if (isFirstPage) {
                            fileListView.hideHeader();
                            fileAdapter.clear();
                            fileAdapter.notifyDataSetChanged();
                        } else {
                            fileListView.setLoadResult(true);
                        }
                        loadingErrorView.setVisibility(View.VISIBLE);
                        ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), this);
                    }
                }
                break;
            // share link for the selected files
            case 22:
                if (data != null) {
                    ApiResponse response = (ApiResponse) data;
                    if (response.isResultOk()) {
                        ShareInfo model = (ShareInfo) response.getPayload();
                        Iterator<FileInfo> iter = fileAdapter.getSelectedItems()
                                .iterator();

                        // The share title is the first selected file's name, with 等文件 appended
                        // when more than one is selected, e.g. a.txt and b.txt give "a.txt等文件".
                        String shareText = getString(R.string.share_text);
                        String shareName = "";
                        if (iter.hasNext()) {
                            shareName = iter.next().getFileName();
                        }
                        if (fileAdapter.getSelectedItems().size() > 1) {
                            shareName = (new StringBuilder(String.valueOf(shareName)))
                                    .append("等文件").toString();
                        }
                        // share_text is a format string taking the name and then the short link.
                        shareText = String.format(shareText, shareName, model.getShortShareLink());

                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = model.getShortShareLink();
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = shareName;
                        msg.description = shareText;

                        // The reply reuses the request's transaction and goes back to WeChat,
                        // after which this activity closes.
                        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
                        resp.transaction = getTransaction();
                        resp.message = msg;
                        wxApi.sendResp(resp);
                        finish();
                    } else {
                        ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), this);
                    }
                }

                break;
            // files changed since the stored time point; the parser has stored them
            case 34:
                fileListView.hideHeader();
                if (data != null) {
                    ApiResponse response = (ApiResponse) data;
                    if (response.isResultOk()) {
                        List<FileInfo> fileInfos = (List<FileInfo>) response.getPayload();
                        // An empty change list means the local table is current, so the list
                        // reloads only when something changed.
                        if (fileInfos.size() > 0) {
                            reload(folderId, timePoint);
                        }
                    } else {
                        ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), this);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from LogonActivity: success starts the same load sequence as onCreate; any other
        // result closes the activity.
        if (resultCode == RESULT_OK) {
            initDataSource();

            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
            loadingAnimation.start();
            reload(folderId, timePoint);
            restoreFromLocal();
        } else {
            finish();
        }
    }

    /**
     * Resets paging so the next result counts as the first page, updates the title, scrolls to the
     * top, then loads; callers that want the spinner start it before calling.
     */
    public void reload(String folderId, String disPoint) {
        emptyView.setVisibility(View.GONE);
        pageIndex = 1;
        pageCount = 0;
        isFirstPage = true;
        fileListView.setLoadResult(true);
        selectedFileText.setText(currentFolderName);
        fileListView.setSelection(0);
        loadFolder(folderId, disPoint);
    }

    /**
     * Local sources load a whole folder from the database through FileListTask; only the network
     * path pages with pageIndex and pageSize.
     */
    public void loadFolder(String folderId, String disPoint) {
        if (dataSource == FileListSource.FileList)
            new FileListTask(this).execute("filelist", folderId);
        else if (dataSource == FileListSource.tempFileList)
            new FileListTask(this).execute("loadfilelist", folderId);
        else
            loadNetFolder(folderId);
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = null;
        switch (v.getId()) {
            case R.id.btn_action_mode_back:
                // Back pops the parent folder and reloads it with its saved scroll position and a
                // cleared selection; at the root it closes.
                if (folderStack.size() >= 1) {
                    map = folderStack.pop();
                    folderId = map.get("folderId");
                    currentFolderName = map.get("folderName");
                    currentPosition = map
                            .get("currentPosition");
                    fileAdapter.clear();
                    fileAdapter.clearSelection();
                    selectAllCheck.setChecked(false);
                    fileAdapter.notifyDataSetChanged();

                    loadingView.setVisibility(View.VISIBLE);
                    loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
                    loadingAnimation.start();

                    reload(folderId, timePoint);
                } else {
                    finish();
                }

                break;
            case R.id.all_select_check:
                // Select-all toggles: if not every file is selected it selects all files and skips
                // folders, otherwise it clears. With 3 of 5 files selected all 5 become selected;
                // with 5 of 5, none stay.
                if (fileAdapter.getSelectedItems().size() != countFiles()) {
                    fileAdapter.clearSelection();
                    for (int i = 0; i < fileAdapter.getCount(); i++) {
                        if (!fileAdapter.getItem(i).isFolder()) {
                            fileAdapter.toggleSelection(i);
                        }
                    }
                } else {
                    fileAdapter.clearSelection();
                }
                fileAdapter.notifyDataSetChanged();
                break;
            case R.id.loading_error_view:
                v.setVisibility(View.GONE);
                fileAdapter.clear();
                fileAdapter.notifyDataSetChanged();

                loadingView.setVisibility(View.VISIBLE);
                loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
                loadingAnimation.start();

                reload(folderId, timePoint);
                break;
            case R.id.confirm_btn:
                if (fileAdapter.getSelectedItems().size() > 0) {
                    Bundle params = new Bundle();
                    // {file ids, folder ids}, each comma-joined
                    String[] selectedFileIds = fileAdapter
                            .getSelectedNames();
                    String selectedFiles = selectedFileIds[0];
                    String selectedFolders = selectedFileIds[1];
                    params.putString("fileIds", selectedFiles);
                    params.putString("folderIds", selectedFolders);
                    params.putString("shareType", "2");

                    // The share link reply comes back as id 22 in onEvent, which sends it to
                    // WeChat.
                    HomeActions.loadFileShare(this, null, loadingDialog, params);
                } else {
                    showToast("至少选择一个文件");
                }
                break;
            case R.id.empty_view:
                v.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
                loadingAnimation.start();

                reload(folderId, timePoint);
                break;
            case R.id.cancle_btn:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * Maps the WeChat result code to a message, shows it and closes; any code other than success,
     * cancel or auth denied shows the unknown text.
     */
    @Override
    public void onResp(BaseResp resp) {
        int result = 0;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        showToast(result);
        finish();
    }

    /**
     * Hardware back works like the back button: with a stacked parent it reopens that folder and
     * consumes the key; at the root the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && folderStack.size() >= 1) {
            Map<String, String> map = folderStack.pop();
            folderId = map.get("folderId");
            currentFolderName = map.get("folderName");
            currentPosition = map
                    .get("currentPosition");
            fileAdapter.clear();
            fileAdapter.clearSelection();
            selectAllCheck.setChecked(false);
            fileAdapter.notifyDataSetChanged();

            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
            loadingAnimation.start();

            reload(folderId, timePoint);
            ret = true;
        }else{
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
