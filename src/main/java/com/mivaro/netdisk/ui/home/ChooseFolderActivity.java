/*
 * Lets the user pick a cloud-disk folder and returns its id to the calling screen. onCreate picks
 * a source once. If the local file-list backup is finished, folders are read from the local
 * database through FolderLoadTask and a diff sync keeps that database current. Otherwise each
 * folder is requested from the server through HomeActions.loadListDestDir. Replies come back to
 * onEvent by loader id (2 network list, 12 new folder, 34 diff sync) and failures to onError.
 * currentFolderId is the folder that reloadFolders lists, that new folders are created in, and
 * that the confirm button returns.
 */
package com.mivaro.netdisk.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.adapter.FolderAdapter;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.ui.frame.FileActionModeHandler;
import com.mivaro.netdisk.ui.frame.FileListSource;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.PathGallery;
import com.mivaro.netdisk.utils.view.QuickReturnListView;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshAttacher;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择文件夹Activity
 */
public class ChooseFolderActivity extends SuningNetDiskActivity
        implements View.OnClickListener, PullToRefreshListener {
    PathGallery pathGallery;
    FolderAdapter fileAdapter;
    private QuickReturnListView listFiles;
    ProgressDialog progressDialog;
    FileActionModeHandler newFolderHelper;
    /**
     * Chooses where folder lists come from: FileList reads the local database, NetWork asks the
     * server. Being private, it is assigned only in onCreate.
     */
    private FileListSource currentMode = FileListSource.NetWork;
    LoadingViewHolder statusView;
    /**
     * Starts as the user's root id; it is the value sent back as the folderId extra on confirm.
     */
    String currentFolderId;
    private View confirmButton;
    PullToRefreshAttacher pullToRefreshAttacher;
    /**
     * Label of the root breadcrumb; the same value is sent back as the folderName extra.
     */
    String rootName = "我的云盘";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_folder);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        currentFolderId = SuningNetDiskApplication.getInstance().getUserInfo().getRootId();
        // A finished local backup means the database can be listed directly. A diff sync since the
        // last update time is started to bring it current, and its reply arrives as event 34.
        if (isFileListBackUpFinish()) {
            currentMode = FileListSource.FileList;
            HomeActions.loadFullDiffSync(this, null, getLastUpdateTime());
        } else {
            currentMode = FileListSource.NetWork;
        }
        // initViews must run before showLoading and reloadFolders, because both use the status
        // view and adapter it creates.
        this.initViews();
        statusView.showLoading();
        reloadFolders();
    }

    /**
     * 创建菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.create_folder_item, menu);
        return true;
    }

    /**
     * 菜单响应事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.activity_alpha_in,
                    R.anim.slide_out_bottom);
        } else if (item.getItemId() == R.id.create_folder) {
            // The new folder is created inside the folder being shown; the reply arrives as event
            // 12.
            newFolderHelper.showCreateFolderDialog(currentFolderId);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * 返回键：先返回上级路径，已在根目录则关闭页面
     */
    @Override
    public boolean onKeyUp(int _keyCode, KeyEvent _event) {
        boolean consumed = true;
        if (KeyEvent.KEYCODE_BACK == _keyCode) {
            if (pathGallery.hasMultiplePaths()) {
                pathGallery.removeLastPath();
            } else {
                finish();
                overridePendingTransition(R.anim.activity_alpha_in,
                        R.anim.slide_out_bottom);
            }
        } else {
            // Only the back key is handled here; every other key keeps the superclass behaviour
            // and its consumed flag.
            consumed = super.onKeyUp(_keyCode, _event);
        }
        return consumed;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: {
                Intent i = new Intent();
                // The caller reads the choice from the result Intent's folderId and folderName
                // extras with RESULT_OK.
                i.putExtra("folderId", currentFolderId);
                i.putExtra("folderName", rootName);
                this.setResult(RESULT_OK, i);
                finish();
                overridePendingTransition(R.anim.activity_alpha_in, R.anim.slide_out_bottom);
                break;
            }
            case R.id.refresh_layout: {
                // The status view's refresh click is routed here by setRefreshClickListener(this);
                // it reloads the current folder and shows the spinner again.
                reloadFolders();
                statusView.showLoading();
                break;
            }
        }
    }

    @Override
    public void onEvent(final int loaderId, final Object data) {
        switch (loaderId) {
            // 网络文件夹列表
            case 2:
                // The pull-to-refresh gesture is ended whether the request succeeded or not.
                if (pullToRefreshAttacher.isRefreshing())
                    pullToRefreshAttacher.setRefreshComplete();
                if (data != null) {
                    ApiResponse response = (ApiResponse) data;
                    if (response.isResultOk()) {
                        // The rows are replaced rather than appended, so the count reflects only
                        // this folder. A successful empty reply shows the no-folder tip instead of
                        // an empty list.
                        fileAdapter.clear();
                        fileAdapter.addItems((List<FileInfo>) response.getPayload());
                        fileAdapter.notifyDataSetChanged();
                        if (fileAdapter.getCount() == 0) {
                            statusView.showTip(getResources().getString(
                                    R.string.no_folder_tip));
                        } else {
                            statusView.hideLoading();
                        }
                    } else {
                        // On failure, rows already on screen stay visible and the tip appears only
                        // when nothing was loaded; the error code and message then go to
                        // ToolUtils.redirectToLogon.
                        if (fileAdapter.getCount() == 0) {
                            statusView.showTip(getResources().getString(
                                    R.string.get_folder_failure));
                        } else {
                            statusView.hideLoading();
                        }
                        ToolUtils.redirectToLogon(response.getErrorCode(),
                                response.getMessage(), ChooseFolderActivity.this);
                    }
                }
                break;
            // 新建文件夹
            case 12:
                if (data != null) {
                    ApiResponse response = (ApiResponse) data;
                    if (response.isResultOk()) {
                        newFolderHelper.dismissCreateFolderDialog();
                        showToast(R.string.create_folder_success);
                        // 重新加载文件列表
                        if (currentMode == FileListSource.FileList) {
                            progressDialog.show();
                            HomeActions.loadFullDiffSync(this, null, getLastUpdateTime());
                        } else {
                            openFileList(currentFolderId);
                        }
                    } else {
                        newFolderHelper.showCreateFolderError(response
                                .getErrorCode());
                    }
                }
                break;
            // 同步本地文件列表
            case 34:
                // The progress dialog shown after folder creation is closed here, the only place
                // event 34 ends.
                progressDialog.dismiss();
                if (pullToRefreshAttacher.isRefreshing())
                    pullToRefreshAttacher.setRefreshComplete();
                if (data != null) {
                    ApiResponse response = (ApiResponse) data;
                    if (response.isResultOk()) {
                        List<FileInfo> items = (List<FileInfo>) response.getPayload();
                        // The list is reloaded only when the sync returned at least one item; an
                        // empty diff leaves the rows on screen as they are.
                        if (items.size() > 0) {
                            reloadFolders();
                        }
                    } else {
                        ToolUtils.redirectToLogon(response.getErrorCode(),
                                response.getMessage(), ChooseFolderActivity.this);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(final int what, Exception e) {
        // The callback touches views, so it is run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                pullToRefreshAttacher.setRefreshComplete();
                if (what == 2) {
                    statusView.showTip(getResources().getString(
                            R.string.get_file_network_error));
                } else if (what == 12) {
                    newFolderHelper.showCreateFolderError(getResources()
                            .getString(R.string.request_error));
                } else {
                    showToast(R.string.request_error);
                }
                // Destroying the loader means a later request with the same id starts a new load
                // instead of reusing the failed one.
                getSupportLoaderManager().destroyLoader(what);
            }
        });
    }

    /**
     * Requests the folder's contents ordered by TIME, DESC; the reply is handled as event 2.
     */
    private void openFileList(String folderId) {
        Bundle bundle = new Bundle();
        bundle.putString("folderId", folderId);
        bundle.putString("column", "TIME");
        bundle.putString("point", "DESC");
        HomeActions.loadListDestDir(this, bundle);
    }

    /**
     * 通过上级文件夹id获取文件夹列表
     */
    final List<FileInfo> queryFoldersByParent(String parentId) {
        // Builds "userid=? and state=? and isdir=? and parentid=?" with arguments in the same
        // order. For parent "p1" the arguments are [userId, "1", "1", "p1"]. The ids go in as
        // bound arguments, not into the selection text.
        StringBuffer selections = new StringBuffer();
        List<String> selectionArgs = new ArrayList<String>();
        selections.append("userid").append("=? and ");
        selections.append("state").append("=? and ");
        selections.append("isdir").append("=? and ");
        selectionArgs.add(SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
        selectionArgs.add("1");
        // 1代表文件夹
        selectionArgs.add("1");
        selections.append("parentid").append("=?");
        selectionArgs.add(parentId);
        String[] args = new String[selectionArgs.size()];
        selectionArgs.toArray(args);
        return NetDiskDbUtil.queryFileInfosBySelection(selections.toString(), args);
    }

    /**
     * currentFolderId is set to the root id again, and the root is added as the only breadcrumb,
     * so hasMultiplePaths starts false. At that point back closes the screen.
     */
    private void initViews() {
        this.currentFolderId = SuningNetDiskApplication.getInstance().getUserInfo().getRootId();
        fileAdapter = new FolderAdapter(this);
        confirmButton = findViewById(R.id.btn_confirm);
        pathGallery = (PathGallery) findViewById(R.id.navigation_view);
        listFiles = (QuickReturnListView) findViewById(R.id.list_files);
        listFiles.setAdapter(fileAdapter);
        confirmButton.setOnClickListener(this);
        progressDialog = DialogUtil.createCustomDialog(this,
                R.layout.dialog_progress, R.string.loading);
        listFiles.setOnItemClickListener(new ChooseFolderItemClickListener(this));
        pathGallery.addPath(rootName, this.currentFolderId);
        pathGallery.setPathChangeListener(new ChooseFolderPathListener(this));
        listFiles.setPlaceholderView(pathGallery);
        newFolderHelper = new FileActionModeHandler(this, null, fileAdapter);
        statusView = new LoadingViewHolder(this.getWindow().getDecorView());
        statusView.setRefreshClickListener(this);
        pullToRefreshAttacher = PullToRefreshAttacher.get(this);
        pullToRefreshAttacher.addRefreshableView(listFiles, this);
    }

    /**
     * Local mode lists the current folder from the database with FolderLoadTask; network mode asks
     * the server and waits for event 2.
     */
    public void reloadFolders() {
        if (currentMode == FileListSource.FileList) {
            FolderLoadTask task = new FolderLoadTask(this);
            task.execute(currentFolderId);
        } else {
            openFileList(currentFolderId);
        }
    }

    /**
     * In local mode a pull resyncs with the server rather than rereading the database. Any other
     * source value just ends the gesture so the indicator does not spin forever.
     */
    @Override
    public void onRefreshStarted(View view) {
        if (currentMode == FileListSource.FileList) {
            HomeActions.loadFullDiffSync(ChooseFolderActivity.this, null, getLastUpdateTime());
        } else if (currentMode == FileListSource.NetWork) {
            openFileList(currentFolderId);
        } else {
            pullToRefreshAttacher.setRefreshComplete();
        }
    }
}
