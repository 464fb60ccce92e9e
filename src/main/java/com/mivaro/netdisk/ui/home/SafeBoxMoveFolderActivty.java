/*
 * Lets the user choose a folder in the safe box as the destination for the files and folders whose
 * ids arrive in the intent, then sends the move. onCreate reads those ids and the box id, shows
 * the loading view and starts listing loader 2. Replies reach onEvent and failures reach onError,
 * and both switch on the request code: 2 is the listing, 12 is folder creation, 14 shows the move
 * result, and 34 is a list reply that can trigger a reload. safeBoxFolderId starts as the box id
 * and is the folder listed, the parent for new folders and the move target. A successful move sets
 * RESULT_OK and finishes.
 */
package com.mivaro.netdisk.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.adapter.FolderAdapter;
import com.mivaro.netdisk.core.folder.loader.ListDestDirLoaderCallbacks;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.ui.frame.FileActionModeHandler;
import com.mivaro.netdisk.ui.frame.FileListSource;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.PathGallery;
import com.mivaro.netdisk.utils.view.QuickReturnListView;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshListener;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshAttacher;

import java.util.List;

public class SafeBoxMoveFolderActivty extends SuningNetDiskActivity implements View.OnClickListener, PullToRefreshListener {

    private QuickReturnListView fileListView;
    private View confirmButton;
    /**
     * Semicolon-separated folder ids from the intent extra "folderIds". The move request sends
     * them unchanged, and the listing loader gets them with commas.
     */
    private String folderIds;
    /**
     * Ids from the "fileIds" extra, in the same semicolon format.
     */
    private String fileIds;
    ProgressDialog progressDialog;
    PathGallery pathGallery;
    FileActionModeHandler folderDialog;
    FolderAdapter fileListAdapter;
    /**
     * Taken from the user info at start. The listing, new folders and the move all use its current
     * value.
     */
    String safeBoxFolderId;
    PullToRefreshAttacher pullToRefreshAttacher;
    /**
     * Decides what a pull refresh or a created folder triggers: FileList runs a full diff sync,
     * and NetWork reloads the listing. onCreate sets NetWork.
     */
    private FileListSource pageType = FileListSource.NetWork;
    LoadingViewHolder stateViewHelper;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safebox_move_files);
        pageType = FileListSource.NetWork;
        initViews();
        // initViews must run first, because it creates stateViewHelper and reads the ids that
        // loadFolderList needs.
        stateViewHelper.showLoading();
        refreshFolderList();
    }

    /**
     * Loader id 2 is the request code that onEvent and onError dispatch on for
     * this listing. restartLoader replaces a running load with the same id, so repeated refreshes
     * do not stack. Results are ordered by time, newest first.
     */
    private void loadFolderList(String folderId) {
        Bundle bundle = new Bundle();
        bundle.putString("folderId", folderId);
        bundle.putString("column", "TIME");
        bundle.putString("point", "DESC");
        // For example, an extra of "a;b" reaches the loader as "a,b". replaceAll takes a regex,
        // and ";" simply matches itself.
        bundle.putString("dids", folderIds.replaceAll(";", ","));
        bundle.putString("fids", fileIds.replaceAll(";", ","));
        getSupportLoaderManager().restartLoader(2, bundle,
            new ListDestDirLoaderCallbacks(this));
    }

    private void initViews() {
        fileIds = getIntent().getStringExtra("fileIds");
        folderIds = getIntent().getStringExtra("folderIds");
        safeBoxFolderId = SuningNetDiskApplication.getInstance().getUserInfo().getBoxId();

        fileListAdapter = new FolderAdapter(this);
        confirmButton = findViewById(R.id.btn_confirm);
        pathGallery = (PathGallery) findViewById(R.id.navigation_view);
        fileListView = (QuickReturnListView) findViewById(R.id.list_files);
        fileListView.setAdapter(fileListAdapter);
        confirmButton.setOnClickListener(this);
        progressDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress, R.string.loading);
        fileListView.setOnItemClickListener(new SafeBoxMoveFolderItemClickListener(this));
        // Root crumb of the path gallery, labelled with a fixed string and tied to the box id.
        pathGallery.addPath("\u4fdd\u9669\u7bb1", safeBoxFolderId);
        pathGallery.setPathChangeListener(new SafeBoxMoveFolderPathListener(this));
        fileListView.setPlaceholderView(pathGallery);
        // Host of the create-folder dialog. Its failures are shown through showCreateFolderError,
        // both in onError and in onEvent for request 12.
        folderDialog = new FileActionModeHandler(this, null, fileListAdapter);
        stateViewHelper = new LoadingViewHolder(getWindow().getDecorView());
        // The retry click lands in onClick under R.id.refresh_layout, which reloads the list.
        stateViewHelper.setRefreshClickListener(this);
        pullToRefreshAttacher = PullToRefreshAttacher.get(this);
        // A pull gesture on the list calls onRefreshStarted.
        pullToRefreshAttacher.addRefreshableView(fileListView, this);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the path gallery holds more than one path, Back steps up one level; it finishes
        // only at the root. In both cases the key is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pathGallery.hasMultiplePaths()) {
                pathGallery.removeLastPath();
            } else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override public void onError(final int requestCode, Exception ex) {
        // The handler touches dialogs and views, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                progressDialog.dismiss();
                // Every failure first clears both the progress dialog and the pull indicator, then
                // shows the message for its code.
                pullToRefreshAttacher.setRefreshComplete();
                if (requestCode == 2) {
                    stateViewHelper.showTip(getResources().getString(R.string.get_file_network_error));
                } else if (requestCode == 12) {
                    folderDialog.showCreateFolderError(getResources().getString(R.string.request_error));
                } else {
                    showToast(R.string.request_error);
                }
                // Destroys the failed loader so that its id starts fresh on the next request.
                getSupportLoaderManager().destroyLoader(requestCode);
            }
        });
    }

    @SuppressWarnings("unchecked") @Override public void onEvent(int requestCode, Object result) {
        switch (requestCode) {
            case 2:
                // A null result skips everything below, leaving the loading view and the list as
                // they were.
                if (pullToRefreshAttacher.isRefreshing()) pullToRefreshAttacher.setRefreshComplete();
                if (result != null) {
                    ApiResponse apiResponse = (ApiResponse) result;
                    if (apiResponse.isResultOk()) {
                        // On success the whole list is replaced: clear, add the payload, then
                        // notify. An empty payload shows the no-folder tip instead of an empty
                        // list.
                        fileListAdapter.clear();
                        fileListAdapter.addItems((List) apiResponse.getPayload());
                        fileListAdapter.notifyDataSetChanged();
                        if (fileListAdapter.getCount() == 0)
                            stateViewHelper.showTip(getResources().getString(R.string.no_folder_tip));
                        else {
                            stateViewHelper.hideLoading();
                        }
                    } else {
                        // On a failed reply the existing rows stay on screen. The failure tip
                        // appears only when nothing is listed, and the error code and message go
                        // to redirectToLogon.
                        if (fileListAdapter.getCount() == 0)
                            stateViewHelper.showTip(getResources().getString(R.string.get_folder_failure));
                        else {
                            stateViewHelper.hideLoading();
                        }
                        ToolUtils.redirectToLogon(apiResponse.getErrorCode(), apiResponse.getMessage(), this);
                    }
                }
                break;
            case 12:
                if (result != null) {
                    ApiResponse createFolderResponse =
                        (ApiResponse) result;
                    if (createFolderResponse.isResultOk()) {
                        folderDialog.dismissCreateFolderDialog();
                        showToast(R.string.create_folder_success);
                        // After a folder is created, the view is refreshed by the same route as a
                        // pull: a full sync with the progress dialog for FileList, and a listing
                        // reload otherwise.
                        if (pageType == FileListSource.FileList) {
                            progressDialog.show();
                            HomeActions.loadFullDiffSync(this, null, getLastUpdateTime());
                        } else {
                            loadFolderList(safeBoxFolderId);
                        }
                    } else {
                        // A failed creation keeps the dialog open and shows the server message in
                        // it.
                        folderDialog.showCreateFolderError(createFolderResponse.getMessage());
                    }
                }
                break;
            case 14:
                // Dismissed first, so the progress dialog closes whatever the reply.
                progressDialog.dismiss();
                if (result != null) {
                    ApiResponse moveResponse = (ApiResponse) result;
                    if (moveResponse.isResultOk()) {
                        showToast(R.string.move_success);
                        // RESULT_OK tells the calling activity that the move went through before
                        // this one closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        // On failure the activity stays open on the current folder.
                        ToolUtils.redirectToLogon(moveResponse.getErrorCode(), moveResponse.getMessage(), this);
                    }
                }
                break;
            case 34:
                progressDialog.dismiss();
                if (pullToRefreshAttacher.isRefreshing()) pullToRefreshAttacher.setRefreshComplete();
                if (result != null) {
                    ApiResponse allFileListResponse = (ApiResponse) result;
                    if (allFileListResponse.isResultOk()) {
                        List dtoItemList = (List) allFileListResponse.getPayload();
                        // Reloads the listing only when the payload list has at least one entry.
                        // An empty list leaves the listing unchanged.
                        if (dtoItemList.size() > 0) {
                            refreshFolderList();
                        }
                    } else {
                        ToolUtils.redirectToLogon(allFileListResponse.getErrorCode(), allFileListResponse.getMessage(), this);
                    }
                }
                break;
        }
    }

    /**
     * Public entry point for reloading the folder held in safeBoxFolderId. It is used at start, on
     * retry and after a non-empty request 34 reply.
     */
    public void refreshFolderList() {
        loadFolderList(safeBoxFolderId);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                Bundle bundle = new Bundle();
                // The ids go out in their original semicolon form, unlike the comma form sent to
                // the listing, with safeBoxFolderId as the new parent.
                bundle.putString("folderId", folderIds);
                bundle.putString("fileId", fileIds);
                bundle.putString("newPId", safeBoxFolderId);
                // The progress dialog is handed to HomeActions along with the request.
                HomeActions.loadMoveFiles(this, null, progressDialog, bundle);
                break;
            case R.id.refresh_layout:
                refreshFolderList();
                stateViewHelper.showLoading();
                break;
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_folder_item, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.create_folder) {
            // The new folder is created under the current safeBoxFolderId.
            folderDialog.showCreateFolderDialog(safeBoxFolderId);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override public void onRefreshStarted(View view) {
        if (pageType == FileListSource.FileList) {
            HomeActions.loadFullDiffSync(this, null, getLastUpdateTime());
        } else if (pageType == FileListSource.NetWork) {
            loadFolderList(safeBoxFolderId);
        } else {
            // Any other source ends the pull at once, so the indicator does not keep spinning.
            pullToRefreshAttacher.setRefreshComplete();
        }
    }
}
