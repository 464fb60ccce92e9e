package com.mivaro.netdisk.wxapi;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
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
import com.mivaro.netdisk.adapter.FileSelectAdapter;
import com.mivaro.netdisk.core.db.FileDbHelper;
import com.mivaro.netdisk.core.net.loader.RequestLoaderCallbacks;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.model.RequestResult;
import com.mivaro.netdisk.model.ShareLink;
import com.mivaro.netdisk.model.UserInfo;
import com.mivaro.netdisk.ui.home.FileSource;
import com.mivaro.netdisk.ui.home.RequestHelper;
import com.mivaro.netdisk.ui.logon.LogonActivity;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.CommonUtils;
import com.mivaro.netdisk.utils.tools.DialogUtils;
import com.mivaro.netdisk.utils.tools.EncryptUtils;
import com.mivaro.netdisk.utils.tools.LogUtils;
import com.mivaro.netdisk.utils.view.DragListView;
import com.mivaro.sync.account.SyncAccount;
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
    private Bundle requestExtras;
    private Button backButton;
    CheckBox selectAllCheck;
    View loadingErrorView;
    ImageView loadingView;
    AnimationDrawable loadingAnimation;
    String folderId;

    List<FileInfo> fileList;
    String currentPosition;
    String timePoint;
    Stack<Map<String, String>> folderStack;
    DragListView fileListView;
    private TextView selectedFileText;
    private View emptyView;
    private Button cancelButton;
    private Button confirmButton;
    FileSelectAdapter fileAdapter;
    ProgressDialog loadingDialog;
    FileDbHelper fileDbHelper;
    private String uid;
    private String password;
    int pageSize = 40;
    boolean isFirstPage = true;
    int pageCount = 0;
    int pageIndex = 1;
    String currentFolderName = "我的云盘";
    FileSource dataSource = FileSource.NetWork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);

        initViews();

        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        wxApi.handleIntent(this.getIntent(), this);
        requestExtras = getIntent().getExtras();

        fileList = new ArrayList<FileInfo>();
        folderStack = new Stack<Map<String, String>>();

        if (SuningNetDiskApplication.getInstance().getUserInfo() == null) {
            uid = SuningNetDiskApplication.getInstance().getSettings().getUid();
            password = SuningNetDiskApplication.getInstance().getSettings().getPassword();
            if (uid != null && password != null) {
                logon();
            } else {
                Intent intent = new Intent(this, LogonActivity.class);
                intent.putExtra("isNormal", true);
                this.startActivityForResult(intent, 0);
            }
        } else {
            initDataSource();

            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
            loadingAnimation.start();
            reload(folderId, timePoint);
            restoreFromLocal();
        }

    }

    private void showPage(RequestResult response) {
        pageIndex++;
        if (isFirstPage) {
            fileListView.stopRefresh();
            fileList.clear();
        } else {
            fileListView.stopLoadMore(true);
        }
        fileList.addAll((List<FileInfo>) response.getData());
        if (dataSource != FileSource.NetWork) {
            List<FileInfo> sharingList = new ArrayList<FileInfo>();
            for (FileInfo info : fileList) {
                if (info.isFolder()) {
                    sharingList.add(info);
                }
            }
            fileList.removeAll(sharingList);
            fileList.addAll(0, sharingList);
        }
        fileAdapter.clearFiles();
        fileAdapter.setFiles(fileList);
        fileAdapter.notifyDataSetChanged();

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

        int totalCount = Integer.parseInt(response.getTotal());
        if (totalCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (totalCount % pageSize == 0) {
            pageCount = totalCount / pageSize;
        } else {
            pageCount = totalCount / pageSize + 1;
        }
    }

    private void saveLoginState(String username) {
        SuningNetDiskApplication.getInstance().getSettings().setLoggedIn(true);
        SuningNetDiskApplication.getInstance().getSettings().setUid(uid);
        SuningNetDiskApplication.getInstance().getSettings().setPassword(password);
        SuningNetDiskApplication.getInstance().getSettings().setUserName(username);
        String encryptInfo = (new StringBuilder(String.valueOf(username))).append(":")
                .append(password).toString();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            ModifySharedPreference.commitStringSharedPreferences(this, "global", "encrypt_user",
                    Base64.encodeToString(encryptInfo.getBytes(), 0));
        }
        SyncAccount.setUserName(username);
    }

    private void initDataSource() {
        folderId = SuningNetDiskApplication.getInstance().getUserInfo().getRootId();
        final UserInfo userInfo = SuningNetDiskApplication.getInstance().getUserInfo();
        fileDbHelper = FileDbHelper.getInstance(userInfo.getUserName());
        if (fileDbHelper.hasFileList()) {
            dataSource = FileSource.FileList;
        } else if (userInfo.getSyncToken() == null) {
            dataSource = FileSource.LoadFileList;
        } else {
            dataSource = FileSource.NetWork;
        }
    }

    private void loadNetFolder(String folderId) {

        Bundle params = new Bundle();
        params.putString("folderId", folderId);
        params.putString("column", "TIME");
        params.putString("point", "DESC");
        params.putString("pageIndex", String.valueOf(pageIndex));
        params.putString("pageSize", String.valueOf(pageSize));

        RequestHelper.requestFileList(this, null, params);
    }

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
        fileAdapter = new FileSelectAdapter(this);
        fileListView.setAdapter(fileAdapter);

        cancelButton = (Button) findViewById(R.id.cancle_btn);
        confirmButton = (Button) findViewById(R.id.confirm_btn);

        loadingDialog = DialogUtils.createLoadingDialog(this, R.layout.dialog_progress,
                R.string.loading);

        backButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        loadingErrorView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        selectAllCheck.setOnClickListener(this);

        fileListView.setOnItemClickListener(new FileItemClickListener(this));

        fileListView.setDragListener(new FileListDragListener(this));

    }

    private void openFolderByTime(String folderId, String disPoint) {
        Bundle params = new Bundle();
        params.putString("folderId", this.folderId);
        params.putString("timePoint", disPoint);
        RequestHelper.requestFileChanges(this, null, params);
    }

    final List<FileInfo> queryFiles(String tableName, String folderId) {
        StringBuffer query = new StringBuffer();
        query.append("select * from ").append(tableName).append(" where state = 1 and parentid = '")
                .append((new StringBuilder(String.valueOf(folderId))).append("' ").toString())
                .append("order by updatetime desc");
        return fileDbHelper.query(query.toString());
    }

    final boolean restoreFromLocal() {
        boolean isLoadingLocalData = false;
        if (SuningNetDiskApplication.getInstance().getUserInfo().getSessionId() != null) {
            if (dataSource == FileSource.FileList) {
                openFolderByTime(folderId, fileDbHelper.getTimePoint(folderId));
                isLoadingLocalData = true;
            }
        }
        return isLoadingLocalData;
    }

    final int countFiles() {
        int itemCount = 0;
        for (FileInfo info : fileList) {
            if (!info.isFolder()) {
                itemCount++;
            }
        }
        return itemCount;
    }

    private String getTransaction() {
        GetMessageFromWX.Req req = new GetMessageFromWX.Req(requestExtras);
        return req.transaction;
    }

    public void logon() {
        loadingDialog.show();
        Bundle params = new Bundle();
        params.putString("uid", uid);

        StringBuffer requestParams = new StringBuffer();
        requestParams.append("logonPassword=").append(password).append("&client=android&version=")
                .append(CommonUtils.getVersionName(this)).append("&appType=pan&")
                .append("channel=suning");
        String encryptParam = requestParams.toString();

        try {
            encryptParam = EncryptUtils.encrypt("SNMTLogon", encryptParam);
        } catch (Exception e) {
            LogUtils.error("passwd encryty error!");
        }

        params.putString("data", encryptParam);
        params.putString("logonType", "2");
        params.putString("mobilePattern", Build.MODEL.replaceAll(" ", ""));
        params.putString("mobileClientVersion", CommonUtils.getVersionName(this));
        params.putString("mobileSystemVersion", CommonUtils.getOsVersion(this));

        LoaderManager lm = getSupportLoaderManager();
        lm.restartLoader(1, params, new RequestLoaderCallbacks(this));
    }

    @Override
    public void onRequestFailed(final int loaderId, Exception e) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // the animation is not started yet when an automatic logon fails
                if (loadingAnimation != null && loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
                if (isFirstPage) {
                    fileListView.stopRefresh();
                } else {
                    fileListView.stopLoadMore(true);
                }
                if (loaderId == 2) {
                    loadingView.setVisibility(View.GONE);
                    if (isFirstPage) {
                        fileAdapter.clearFiles();
                        fileAdapter.notifyDataSetChanged();
                        loadingErrorView.setVisibility(View.VISIBLE);
                    }
                }

                loadingDialog.dismiss();
                showToast(R.string.request_error);
                getSupportLoaderManager().destroyLoader(loaderId);
            }
        });
    }

    @Override
    public void onRequestCompleted(int loadId, Object data) {
        loadingDialog.dismiss();
        switch (loadId) {
            // logon
            case 1:
                if (data != null) {
                    RequestResult response = (RequestResult) data;
                    if (response.isSuccess()) {
                        UserInfo userInfo = (UserInfo) response.getData();
                        saveLoginState(userInfo.getUserName());
                        SuningNetDiskApplication.getInstance().saveUserInfo(userInfo);
                        SuningNetDiskApplication.getInstance().setUserInfo(userInfo);
                        if ("1".equals(userInfo.getStatus())) {
                            initDataSource();

                            loadingView.setVisibility(View.VISIBLE);
                            loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
                            loadingAnimation.start();
                            reload(folderId, timePoint);
                            restoreFromLocal();
                        } else {
                            showToast((CharSequence) "账户未激活");
                        }
                    } else {
                        showToast((CharSequence) response.getMessage());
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
                    RequestResult response = (RequestResult) data;
                    if (response.isCached()) {
                        if (dataSource != FileSource.NetWork) {
                            break;
                        }
                    }
                    if (response.isSuccess()) {
                        showPage(response);
                    } else {
                        if (isFirstPage) {
                            fileListView.stopRefresh();
                            fileAdapter.clearFiles();
                            fileAdapter.notifyDataSetChanged();
                        } else {
                            fileListView.stopLoadMore(true);
                        }
                        loadingErrorView.setVisibility(View.VISIBLE);
                        CommonUtils.showError(response.getErrorCode(), response.getMessage(), this);
                    }
                }
                break;
            // share link for the selected files
            case 22:
                if (data != null) {
                    RequestResult response = (RequestResult) data;
                    if (response.isSuccess()) {
                        ShareLink model = (ShareLink) response.getData();
                        Iterator<FileInfo> iter = fileAdapter.getSelectedFiles()
                                .iterator();

                        String shareText = getString(R.string.share_text);
                        String shareName = "";
                        if (iter.hasNext()) {
                            shareName = iter.next().getName();
                        }
                        if (fileAdapter.getSelectedFiles().size() > 1) {
                            shareName = (new StringBuilder(String.valueOf(shareName)))
                                    .append("等文件").toString();
                        }
                        shareText = String.format(shareText, shareName, model.getUrl());

                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = model.getUrl();
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = shareName;
                        msg.description = shareText;

                        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
                        resp.transaction = getTransaction();
                        resp.message = msg;
                        wxApi.sendResp(resp);
                        finish();
                    } else {
                        CommonUtils.showError(response.getErrorCode(), response.getMessage(), this);
                    }
                }

                break;
            // files changed since the stored time point
            case 33:
                fileListView.stopRefresh();
                if (data != null) {
                    RequestResult response = (RequestResult) data;
                    if (response.isSuccess()) {
                        List<FileInfo> fileInfos = (List<FileInfo>) response.getData();
                        fileDbHelper.insertFiles("filelist",
                                fileInfos.iterator());
                        if (fileInfos.size() > 0) {
                            reload(folderId, timePoint);
                        }
                    } else {
                        CommonUtils.showError(response.getErrorCode(), response.getMessage(), this);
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

    public void reload(String folderId, String disPoint) {
        emptyView.setVisibility(View.GONE);
        pageIndex = 1;
        pageCount = 0;
        isFirstPage = true;
        fileListView.stopLoadMore(true);
        selectedFileText.setText(currentFolderName);
        fileListView.setSelection(0);
        loadFolder(folderId, disPoint);
    }

    public void loadFolder(String folderId, String disPoint) {
        if (dataSource == FileSource.FileList)
            new FileListTask(this).execute("filelist", folderId);
        else if (dataSource == FileSource.LoadFileList)
            new FileListTask(this).execute("loadfilelist", folderId);
        else
            loadNetFolder(folderId);
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = null;
        switch (v.getId()) {
            case R.id.btn_action_mode_back:
                if (folderStack.size() >= 1) {
                    map = folderStack.pop();
                    folderId = map.get("folderId");
                    currentFolderName = map.get("folderName");
                    currentPosition = map
                            .get("currentPosition");
                    fileAdapter.clearFiles();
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
                if (fileAdapter.getSelectedFiles().size() != countFiles()) {
                    fileAdapter.clearSelection();
                    for (int i = 0; i < fileAdapter.getCount(); i++) {
                        if (!fileAdapter.getItem(i).isFolder()) {
                            fileAdapter.select(i);
                        }
                    }
                } else {
                    fileAdapter.clearSelection();
                }
                fileAdapter.notifyDataSetChanged();
                break;
            case R.id.loading_error_view:
                v.setVisibility(View.GONE);
                fileAdapter.clearFiles();
                fileAdapter.notifyDataSetChanged();

                loadingView.setVisibility(View.VISIBLE);
                loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
                loadingAnimation.start();

                reload(folderId, timePoint);
                break;
            case R.id.confirm_btn:
                if (fileAdapter.getSelectedFiles().size() > 0) {
                    Bundle params = new Bundle();
                    String[] selectedFileIds = fileAdapter
                            .getSelectedIds();
                    String selectedFiles = selectedFileIds[0].replaceAll(";", ",");
                    String selectedFolders = selectedFileIds[1].replaceAll(";", ",");
                    if (selectedFiles.length() > 0) {
                        selectedFiles = selectedFiles.substring(0,selectedFiles.length() - 1);
                    }
                    if (selectedFolders.length() > 0) {
                        selectedFolders = selectedFolders.substring(0,selectedFolders.length() - 1);
                    }
                    params.putString("fileIds", selectedFiles);
                    params.putString("folderIds", selectedFolders);
                    params.putString("shareType", "2");

                    RequestHelper.requestShareLink(this, null, loadingDialog, params);
                } else {
                    showToast((CharSequence)"至少选择一个文件");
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && folderStack.size() >= 1) {
            Map<String, String> map = folderStack.pop();
            folderId = map.get("folderId");
            currentFolderName = map.get("folderName");
            currentPosition = map
                    .get("currentPosition");
            fileAdapter.clearFiles();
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
