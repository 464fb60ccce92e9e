/*
 * Lets the user pick a destination folder for files and folders passed in through the intent, then
 * asks for the move. Folder lists come either from a restarted loader over the network or, once a
 * local file-list backup is finished, from a LoadFolderTask built on queryFiles. Loader results
 * and failures come back through onEvent and onError, keyed by the loader id. rootFolderId is
 * shared state: it is the folder being listed, the parent for new folders and the destination sent
 * on confirm. pageMode must be set before loadData or a refresh runs, because both branch on it.
 */
package com.mivaro.netdisk.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.FolderAdapter;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.core.folder.loader.ListDestDirLoaderCallbacks;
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

public class MoveFolderActivity extends SuningNetDiskActivity implements View.OnClickListener, PullToRefreshListener {
    FileActionModeHandler folderPresenter;
    PathGallery pathGallery;
    LoadingViewHolder statusView;
    PullToRefreshAttacher pullToRefreshAttacher;
    private QuickReturnListView fileListView;
    ProgressDialog progressDialog;
    private View confirmButton;
    /**
     * Starts as the user's root folder id; it is both the listed parent and the newPId sent when
     * the move is confirmed.
     */
    String rootFolderId;
    FolderAdapter fileAdapter;
    /**
     * Decides where folder lists come from: NetWork uses the loader, FileList reads the local
     * database; onCreate may switch it before the first load.
     */
    private FileListSource pageMode = FileListSource.NetWork;
    /**
     * Semicolon-separated ids from the intent extras, kept as given and reformatted where each
     * request needs it.
     */
    private String folderIds;
    private String fileIds;

    /**
     * get the folder list
     *
     * @param folderId the parent folder id of all folders
     */
    private void loadFolders(String folderId) {
        Bundle bundle = new Bundle();
        // The moved folder and file ids travel with the request as comma lists, so "a;b" becomes
        // "a,b".
        bundle.putString("folderId", folderId);
        bundle.putString("column", "TIME");
        bundle.putString("point", "DESC");
        bundle.putString("dids", folderIds.replaceAll(";", ","));
        bundle.putString("fids", fileIds.replaceAll(";", ","));
        // Loader id 2 is the one onEvent and onError treat as the folder-list result;
        // restartLoader drops any earlier list request with the same id.
        getSupportLoaderManager().restartLoader(2, bundle, new ListDestDirLoaderCallbacks(this));
    }

    /**
     * query folders by folderParentId, leaving out the folders being moved
     */
    final List<FileInfo> queryFiles(String folderParentId) {
        StringBuffer sBuffer = new StringBuffer();
        List<String> selectionArgs = new ArrayList<String>();
        // Each clause ends in " and " so the parentid clause appended last closes the expression
        // without a trailing operator.
        sBuffer.append("userid").append("=? and ");
        sBuffer.append("state").append("=? and ");
        sBuffer.append("isdir").append("=? and ");
        selectionArgs.add(SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
        // The two "1" values match state and isdir in that order, so only folder rows in state 1
        // are returned.
        selectionArgs.add("1");
        selectionArgs.add("1");

        // Each moved folder adds one "fid<>?" clause, keeping a folder from being offered as a
        // destination for itself. For folderIds "a;b" the selection is "userid=? and state=? and
        // isdir=? and fid<>? and fid<>? and parentid=?" with args [user, 1, 1, a, b, parent]; an
        // empty value adds no clause.
        if (!TextUtils.isEmpty(folderIds)) {
            String[] ids = folderIds.replaceAll(";", ",").split(",");
            for (String id : ids) {
                sBuffer.append("fid").append("<>? and ");
                selectionArgs.add(id);
            }
        }

        sBuffer.append("parentid").append("=?");
        selectionArgs.add(folderParentId);

        // Argument order follows the order the placeholders were appended, which the query binds
        // by position.
        String[] argsStrings = new String[selectionArgs.size()];
        selectionArgs.toArray(argsStrings);
        return NetDiskDbUtil.queryFileInfosBySelection(sBuffer.toString(), argsStrings);
    }


    private void initViews() {
        fileIds = getIntent().getStringExtra("fileIds");
        folderIds = getIntent().getStringExtra("folderIds");
        rootFolderId = SuningNetDiskApplication.getInstance().getUserInfo().getRootId();
        fileAdapter = new FolderAdapter(this);
        confirmButton = findViewById(R.id.btn_confirm);
        pathGallery = (PathGallery) findViewById(R.id.navigation_view);
        fileListView = (QuickReturnListView) this.findViewById(R.id.list_files);
        fileListView.setAdapter(fileAdapter);
        confirmButton.setOnClickListener(this);
        progressDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress, R.string.loading);
        fileListView.setOnItemClickListener(new MoveFolderItemClickListener(this));
        // The gallery starts with a single entry for the root folder, which onKeyDown relies on to
        // decide when back should close the screen.
        pathGallery.addPath("我的云盘", rootFolderId);
        pathGallery.setPathChangeListener(new MoveFolderPathListener(this));
        fileListView.setPlaceholderView(pathGallery);
        // Passing null for the second argument means this handler serves only the create-folder
        // dialog on this screen.
        folderPresenter = new FileActionModeHandler(this, null, fileAdapter);
        statusView = new LoadingViewHolder(this.getWindow().getDecorView());
        statusView.setRefreshClickListener(this);
        pullToRefreshAttacher = PullToRefreshAttacher.get(this);
        pullToRefreshAttacher.addRefreshableView(fileListView, this);
    }

    @Override
    public void onError(final int what, Exception e) {
        // Loader failures may arrive off the main thread, so all view updates are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                pullToRefreshAttacher.setRefreshComplete();
                // A failed list request (id 2) shows the network tip in the status view, a failed
                // create (id 12) keeps the message inside the dialog, and anything else shows a
                // toast.
                if (what == 2) {
                    statusView.showTip(getResources().getString(R.string.get_file_network_error));
                } else if (what == 12) {
                    folderPresenter.showCreateFolderError(getResources().getString(R.string.request_error));
                } else {
                    showToast(R.string.request_error);
                }
                // Destroying the loader means the next request for that id starts fresh instead of
                // redelivering the failure.
                getSupportLoaderManager().destroyLoader(what);
            }
        });

    }

    @Override
    public void onEvent(int what, Object result) {
        switch (what) {
            case 2:
                if (pullToRefreshAttacher.isRefreshing()) {
                    pullToRefreshAttacher.setRefreshComplete();
                }
                // A null result leaves the list and status view unchanged; only the refresh
                // spinner is stopped.
                if (result != null) {
                    ApiResponse response = (ApiResponse) result;
                    if (response.isResultOk()) {
                        // A successful response replaces the whole list rather than appending, so
                        // going back to a folder never duplicates entries.
                        fileAdapter.clear();
                        fileAdapter.addItems((List<FileInfo>) response.getPayload());
                        fileAdapter.notifyDataSetChanged();
                        if (fileAdapter.getCount() == 0) {
                            statusView.showTip(getResources().getString(R.string.no_folder_tip));
                        } else {
                            statusView.hideLoading();
                        }
                    } else {
                        // On failure, items already shown stay visible and only an empty list gets
                        // the failure tip; the error code then goes to redirectToLogon.
                        if (fileAdapter.getCount() == 0) {
                            statusView.showTip(getResources().getString(R.string.get_folder_failure));
                        } else {
                            statusView.hideLoading();
                        }
                        ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), MoveFolderActivity.this);
                    }
                }
                break;
            case 12:
                if (result != null) {
                    ApiResponse response = (ApiResponse) result;
                    if (response.isResultOk()) {
                        folderPresenter.dismissCreateFolderDialog();
                        showToast(R.string.create_folder_success);
                        // After a folder is created, FileList mode shows the progress dialog and
                        // resyncs, and NetWork mode reloads the current folder straight from the
                        // server.
                        if (pageMode == FileListSource.FileList) {
                            progressDialog.show();
                            HomeActions.loadFullDiffSync(this, (SuningNetDiskFragment) null, getLastUpdateTime());
                        } else {
                            loadFolders(rootFolderId);
                        }
                    } else {
                        folderPresenter.showCreateFolderError(response.getMessage());
                    }
                }
                break;
            case 14:
                progressDialog.dismiss();
                if (result != null) {
                    ApiResponse response = (ApiResponse) result;
                    if (response.isResultOk()) {
                        showToast(R.string.move_success);
                        // RESULT_OK tells the calling screen the move succeeded before this one
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), MoveFolderActivity.this);
                    }
                }
                break;
            case 34:
                progressDialog.dismiss();
                if (pullToRefreshAttacher.isRefreshing()) {
                    pullToRefreshAttacher.setRefreshComplete();
                }
                if (result != null) {
                    ApiResponse response = (ApiResponse) result;
                    if (response.isResultOk()) {
                        List<FileInfo> success = (List<FileInfo>) response.getPayload();
                        // The list is reloaded only when the payload has at least one entry; an
                        // empty payload leaves the current list as is.
                        if (success.size() > 0) {
                            loadData();
                        }
                    } else {
                        ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), MoveFolderActivity.this);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void loadData() {
        if (pageMode == FileListSource.FileList) {
            // FileList mode reads the local database off the main thread; NetWork mode goes
            // through the loader.
            new LoadFolderTask(this).execute(this.rootFolderId);
        } else {
            loadFolders(this.rootFolderId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                Bundle bundle = new Bundle();
                // The ids go out in their original semicolon form, and the current rootFolderId is
                // the destination.
                bundle.putString("folderId", folderIds);
                bundle.putString("fileId", fileIds);
                bundle.putString("newPId", rootFolderId);
                HomeActions.loadMoveFiles(MoveFolderActivity.this, null, progressDialog, bundle);
                break;
            case R.id.refresh_layout:
                // This is the status view's retry button, registered through
                // setRefreshClickListener in initViews.
                loadData();
                this.statusView.showLoading();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_files);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        rootFolderId = SuningNetDiskApplication.getInstance().getUserInfo().getRootId();

        // When the local backup is finished, a diff sync is started and the list is then read from
        // the database; otherwise every list comes from the network.
        if (isFileListBackUpFinish()) {
            pageMode = FileListSource.FileList;
            HomeActions.loadFullDiffSync(this, (SuningNetDiskFragment) null, getLastUpdateTime());
        } else {
            pageMode = FileListSource.NetWork;
        }

        // Views must exist before statusView.showLoading and loadData use them, so initViews runs
        // after the mode is chosen.
        initViews();
        statusView.showLoading();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_folder_item, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back climbs one level in the path gallery and closes the screen only when just the
            // root entry is left.
            if (pathGallery.hasMultiplePaths()) {
                pathGallery.removeLastPath();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.create_folder) {
            // The new folder is created under whichever folder is listed at the moment.
            folderPresenter.showCreateFolderDialog(rootFolderId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefreshStarted(View view) {
        // A pull-to-refresh repeats the load for the current mode; in any other mode there is
        // nothing to load, so the spinner is simply stopped.
        if (pageMode == FileListSource.FileList) {
            HomeActions.loadFullDiffSync(this, (SuningNetDiskFragment) null, getLastUpdateTime());
        } else if (pageMode == FileListSource.NetWork) {
            loadFolders(this.rootFolderId);
        } else {
            pullToRefreshAttacher.setRefreshComplete();
        }
    }
}
