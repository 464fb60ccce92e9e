/*
 * Shows one folder of the user's files as a paged list and handles the results of folder creation,
 * rename, move, delete, share and media-address requests. Listing starts at reloadData, which
 * resets paging, or loadNextPage, which advances it. Each result arrives as event 2, where pages
 * are merged and handed to FileListPageTask to sort and display. viewMode picks the source:
 * FileList uses FileListQueryTask and diff syncs, and the other modes use requestFileList. The
 * package's listeners and receivers work directly on its package-private fields.
 */
package com.mivaro.netdisk.ui.frame;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.FileSortTask;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.FileInfoAdapter2;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.model.ShareInfo;
import com.mivaro.netdisk.model.UserInfo;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.localfile.LocalAllFileChooseActivity;
import com.mivaro.netdisk.ui.localfile.LocalFileChooseActivity;
import com.mivaro.netdisk.ui.localfile.LocalPhotoActivity;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.PathGallery;
import com.mivaro.netdisk.utils.view.QuickReturnListView;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshAttacher;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshListener;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的云盘
 */
public class NetDiskFileListFragment extends SuningNetDiskFragment implements View.OnClickListener, BackHandler, PullToRefreshListener {

    QuickReturnListView listView;
    /**
     * Created in onActivityCreated, after onCreateView, so it is null until then.
     */
    FileActionModeHandler fileOperator;
    PathGallery pathGallery;
    PullToRefreshAttacher refreshController;
    FileInfoAdapter2 adapter;
    LoadingViewHolder emptyTipHelper;
    /**
     * Non-null exactly while the contextual action mode is active. Click listeners use it to
     * choose between selecting and opening rows.
     */
    ActionMode actionMode;
    ActionModeCallback actionModeCallback;
    private BackupFinishReceiver backupReceiver;
    private FileDifferentReceiver differentReceiver;
    String logTag = "MyNetDiskFragment";
    ProgressDialog loadingDialog;

    /**
     * Read from the activity in onActivityCreated and changed through setProgress. Each page load
     * sorts by it.
     */
    private int sortType;
    /**
     * False after loadNextPage and true after reloadData. It tells the event 2 handler whether to
     * append the rows already shown to the new page.
     */
    private boolean isFirstPage = true;
    int totalPages = 1;
    /**
     * One-based number of the page last requested. Both listing paths read it.
     */
    int currentPage = 1;
    /**
     * True from loadNextPage until that page's result or error arrives.
     */
    private boolean nextPageLoading = false;
    /**
     * Id of the folder being shown. It starts as the user's root id and changes on folder taps and
     * path crumbs.
     */
    String folderId;
    String currentFolderName = "我的云盘";
    /**
     * The media file whose playback address is awaited from event 37.
     */
    FileInfo pendingFile;

    FileListSource viewMode = FileListSource.NetWork;

    public NetDiskFileListFragment() {
        super();
        actionModeCallback = new ActionModeCallback(this);
    }

    /**
     * Ends whichever indicator is active, pull-to-refresh or the list footer, and always unlocks
     * load-more, which reloadData and onRefreshStarted lock.
     */
    final void stopRefreshing() {
        if (refreshController.isRefreshing()) {
            refreshController.setRefreshComplete();
        } else {
            listView.setLoadSuccess(true);
        }

        listView.setLoadLocked(false);
    }

    @Override
    public void onError(final int errorCode, final Exception e) {
        // The dialog and views are touched only inside a Runnable posted to the UI thread, so
        // onError can be called from any thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                loadingDialog.dismiss();
                stopRefreshing();
                // errorCode is the failed loader's id; the exception's text tells what failed.
                if (e.getMessage() != null && e.getMessage().trim().length() > 0) {
                    showMessage(e.getMessage());
                } else {
                    showToast(R.string.http_error_unknown);
                }
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onEvent(int what, Object data) {
        // Each case handles one request's result, identified by the number it was issued with.
        // Null data in most cases only dismisses the dialog or stops refreshing.
        switch (what) {
            case 2: {
                loadingDialog.dismiss();

                if (data != null) {
                    ApiResponse response = (ApiResponse) data;

                    if (response.isResultOk()) {
                        List<FileInfo> infos = (List<FileInfo>) response.getPayload();

                        // For a later page, the rows already shown are appended to the new page.
                        // Page 2's 50 items plus 50 shown rows give 100 items, and
                        // FileListPageTask sorts them by sortType, so the final order does not
                        // depend on page order.
                        if (!isFirstPage) {
                            infos.addAll(adapter.getItems());
                        }

                        // Cleared on success, so a later failure does not roll back a page that
                        // did load.
                        nextPageLoading = false;
                        new FileListPageTask(this, infos, response).execute(sortType);
                    } else {
                        stopRefreshing();
                        // A failed next page decrements currentPage, so the same page is requested
                        // again next time. After loadNextPage moved it from 2 to 3, a failure puts
                        // it back to 2.
                        rollBackNextPage();

                        // The failure tip appears only when nothing is shown. Rows already shown
                        // are kept.
                        if (adapter.getItems().size() == 0) {
                            emptyTipHelper.showTip(getResources().getString(R.string.get_file_failure));
                        } else {
                            emptyTipHelper.hideLoading();
                        }

                        ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), getActivity());
                    }
                } else {
                    stopRefreshing();
                    rollBackNextPage();
                }
            }
            break;

            // Folder created. In NetWork mode the list is cleared and reloaded from page one.
            // Other modes show the dialog and run a diff sync, whose result as event 34 reloads
            // only if something changed.
            case 12: {
                if (data != null) {
                    ApiResponse response = (ApiResponse) data;

                    if (response.isResultOk()) {
                        fileOperator.dismissCreateFolderDialog();
                        showToast(R.string.create_folder_success);

                        if (viewMode == FileListSource.NetWork) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            emptyTipHelper.showLoading();
                            reloadData();
                        } else {
                            loadingDialog.show();
                            HomeActions.loadFullDiffSync((SuningNetDiskActivity) getActivity(), this, getLastUpdateTime());
                        }
                    } else {
                        fileOperator.showCreateFolderError(response.getMessage());
                    }
                }
            }
            break;

            // Rename result, handled in the same way as folder creation.
            case 5: {
                if (data != null) {
                    ApiResponse response = (ApiResponse) data;

                    if (response.isResultOk()) {
                        fileOperator.dismissRenameDialog();
                        showToast(R.string.rename_success);

                        if (viewMode == FileListSource.NetWork) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            emptyTipHelper.showLoading();
                            reloadData();
                        } else {
                            loadingDialog.show();
                            HomeActions.loadFullDiffSync((SuningNetDiskActivity) getActivity(), this, getLastUpdateTime());
                        }
                    } else {
                        fileOperator.showRenameError(response.getMessage());
                    }
                }
            }
            break;

            case 37: {
                loadingDialog.dismiss();

                if (data != null) {
                    ApiResponse response = (ApiResponse) data;

                    if (response.isResultOk()) {
                        try {
                            // A payload that is not a JSONObject, or a JSON read error, is caught
                            // below and shows the data-error toast, as a missing or empty url
                            // does.
                            JSONObject obj = (JSONObject) response.getPayload();
                            String url = "";

                            if (obj.has("url")) {
                                url = obj.getString("url");
                            }

                            if (url.length() != 0) {
                                if (pendingFile != null) {
                                    // Type "2" starts the music player and type "3" the video
                                    // player, each given the address and the file name. Any other
                                    // type, or a null pendingFile, starts nothing.
                                    if (pendingFile.getFileType().equalsIgnoreCase("2")) {
                                        // Records a statistics event before playback starts.
                                        StatService.onEvent(getActivity(), "media_plug_use", "媒体插件使用", 1);

                                        final Intent intent = new Intent("com.mivaro.netdisk.media.music.play");
                                        intent.putExtra("itemLocation", url);
                                        intent.putExtra("itemTitle", pendingFile.getFileName());
                                        startActivity(intent);
                                    } else if (pendingFile.getFileType().equalsIgnoreCase("3")) {
                                        final Intent intent = new Intent("com.mivaro.netdisk.media.video_play_action");
                                        intent.putExtra("itemLocation", url);
                                        intent.putExtra("itemTitle", pendingFile.getFileName());
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                showToast(R.string.server_return_data_error);
                            }
                        } catch (Exception e) {
                            showToast(R.string.server_return_data_error);
                        }
                    } else {
                        ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), getActivity());
                    }
                }
            }
            break;

            // Move result. The dialog is dismissed on every path except the diff sync, where event
            // 34 dismisses it.
            case 14: {
                if (data != null) {
                    ApiResponse response = (ApiResponse) data;

                    if (response.isResultOk()) {
                        showToast(R.string.move_to_safe_success);

                        if (viewMode == FileListSource.NetWork) {
                            loadingDialog.dismiss();
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            emptyTipHelper.showLoading();
                            reloadData();
                        } else {
                            loadingDialog.show();
                            HomeActions.loadFullDiffSync((SuningNetDiskActivity) getActivity(), this, getLastUpdateTime());
                        }
                    } else {
                        loadingDialog.dismiss();
                        ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), getActivity());
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }
            break;

            // Delete result, handled like the move result, except that the diff-sync path does not
            // show the dialog first.
            case 6: {
                if (data != null) {
                    ApiResponse response = (ApiResponse) data;

                    if (response.isResultOk()) {
                        showToast(R.string.delete_success);

                        if (viewMode == FileListSource.NetWork) {
                            loadingDialog.dismiss();
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            emptyTipHelper.showLoading();
                            reloadData();
                        } else {
                            HomeActions.loadFullDiffSync((SuningNetDiskActivity) getActivity(), this, getLastUpdateTime());
                        }
                    } else {
                        loadingDialog.dismiss();
                        ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), getActivity());
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }
            break;

            // Share result. A single selected item lends its size, name and type. Several
            // items use fileOperator's share name, no size and type "0". With no
            // selection the payload is shown as received.
            case 22: {
                loadingDialog.dismiss();

                if (data != null) {
                    ApiResponse response = (ApiResponse) data;

                    if (response.isResultOk()) {
                        ShareInfo info = (ShareInfo) response.getPayload();

                        if (adapter.getSelectedItems().size() == 1) {
                            FileInfo fileInfo = adapter.getSelectedItems().iterator().next();
                            info.setShareTitle(fileInfo.getSize());
                            info.setFileName(fileInfo.getFileName());
                            info.setShareType(fileInfo.getFileType());
                        } else if (adapter.getSelectedItems().size() > 1) {
                            info.setShareTitle("");
                            info.setFileName(fileOperator.getSelectionName());
                            info.setShareType("0");
                        }

                        fileOperator.showShareDialog(info);
                    } else {
                        ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), getActivity());
                    }
                }
            }
            break;

            // Diff sync result. The dialog and pull-to-refresh end on every path. A non-empty
            // difference list reloads from page one. An empty list keeps the rows shown.
            case 34: {
                loadingDialog.dismiss();

                if (refreshController.isRefreshing()) {
                    refreshController.setRefreshComplete();
                }

                if (data != null) {
                    ApiResponse response = (ApiResponse) data;

                    if (response.isResultOk()) {
                        List<FileInfo> diffnetFiles = (List<FileInfo>) response.getPayload();

                        if (diffnetFiles.size() > 0) {
                            LogUtil.logInfo(logTag, "File Difference");
                            reloadData();
                        }
                    } else {
                        ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), getActivity());
                    }
                }
            }
            break;
        }
    }

    @Override
    public boolean handleBackPress() {
        // Back removes one gallery level while more than one remains. Returning false when only
        // one is left lets the activity handle back itself.
        if (pathGallery.hasMultiplePaths()) {
            pathGallery.removeLastPath();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void selectItem(int i) {
        // Value 4 opens the photo picker and 5 the all-file chooser. Any other value opens
        // LocalFileChooseActivity with the value as the local file type. Each picker gets the
        // current folder's id and name under the upload extras.
        if (i == 4) {
            Intent intent = new Intent(getActivity(), LocalPhotoActivity.class);
            intent.putExtra("upload_folder_id", folderId);
            intent.putExtra("upload_folder_name", currentFolderName);
            startActivity(intent);
        } else if (i == 5) {
            Intent intent2 = new Intent(getActivity(), LocalAllFileChooseActivity.class);
            intent2.putExtra("upload_folder_id", folderId);
            intent2.putExtra("upload_folder_name", currentFolderName);
            startActivity(intent2);
        } else {
            Intent intent2 = new Intent(getActivity(), LocalFileChooseActivity.class);
            intent2.putExtra("local_file_type", i);
            intent2.putExtra("upload_folder_id", folderId);
            intent2.putExtra("upload_folder_name", currentFolderName);
            startActivity(intent2);
        }
    }

    @Override
    public void onMessage(String shareType) {
        Bundle bundle = new Bundle();
        // The selection is split into file ids and folder ids. When the split returns null, no
        // share request is made.
        String[] strArray = fileOperator.splitFileAndFolderIds((adapter.getSelectedItems()));

        if (strArray != null) {
            String fileIds = strArray[0];
            String folderIds = strArray[1];
            bundle.putString("fileIds", fileIds);
            bundle.putString("folderIds", folderIds);
            bundle.putString("shareType", shareType);
            HomeActions.loadFileShare((SuningNetDiskActivity) getActivity(), this, loadingDialog, bundle);
        }
    }

    @Override
    public void refresh() {
        // Finishing the mode makes ActionModeCallback.onDestroyActionMode restore the toolbar,
        // refresh and adapter state.
        if (actionMode != null)
            actionMode.finish();
    }

    @Override
    public void setProgress(int i) {
        LogUtil.logInfo(logTag, "SortType is " + i);

        // A new sort task starts only when the type changes. Later pages also sort by the new
        // value.
        if (sortType != i) {
            sortType = i;
            new FileSortTask(this, adapter, sortType).execute();
        }
    }

    @Override
    public void clearSelection() {
        // Opens selection mode with nothing selected, so the title shows a count of 0 until rows
        // are toggled. Nothing happens if a mode is already active.
        if (actionMode == null) {
            actionMode = getActivity().startActionMode(actionModeCallback);
            adapter.clearSelection();
            adapter.setSelectMode(true);
            actionMode.setTitle("已选择" + adapter.getSelectedItems().size() + "个");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onExit() {
        // Opens the create-folder dialog for the current folder. Its result arrives as event 12.
        fileOperator.showCreateFolderDialog(folderId);
    }

    @Override
    public void onRelease() {
        super.onRelease();

        // In FileList mode, a diff sync reloads only when the difference list is non-empty. Other
        // modes always reload.
        if (viewMode == FileListSource.FileList) {
            HomeActions.loadFullDiffSync((SuningNetDiskActivity) getActivity(), this, getLastUpdateTime());
        } else {
            LogUtil.logInfo(logTag, "fileListDifferent");
            reloadData();
        }
    }

    public void reloadData() {
        LogUtil.logInfo(logTag, "updateData");

        // Paging is reset before the request, and load-more stays locked until stopRefreshing, so
        // scrolling cannot ask for page 2 before page 1 arrives.
        currentPage = 1;
        totalPages = 1;
        isFirstPage = true;
        nextPageLoading = false;
        listView.setLoadLocked(true);

        if (viewMode == FileListSource.FileList) {
            new FileListQueryTask(this).execute("filelist", folderId, null);
        } else {
            requestFileList();
        }
    }

    public void loadNextPage() {
        LogUtil.logInfo(logTag, "loadMoreData");
        // The page number is incremented before the request because both listing paths read
        // currentPage. nextPageLoading lets rollBackNextPage undo the increment if the page fails.
        isFirstPage = false;
        currentPage += 1;
        nextPageLoading = true;

        if (viewMode == FileListSource.FileList) {
            new FileListQueryTask(this).execute("filelist", folderId, null);
        } else {
            requestFileList();
        }
    }

    private void rollBackNextPage() {
        // The rollback happens only while a next page is pending, so a failed reload of page 1
        // never drops currentPage to 0.
        if (nextPageLoading) {
            nextPageLoading = false;
            currentPage -= 1;
        }
    }

    public void requestFileList() {
        Bundle bundle = new Bundle();

        // Asks the server for page currentPage, ordered by the TIME column descending. The page
        // size of 50 matches the 50 FileListPageTask divides the count by.
        bundle.putString("folderId", folderId);
        bundle.putString("column", "TIME");
        bundle.putString("point", "DESC");
        bundle.putString("pageIndex", currentPage + "");
        bundle.putString("pageSize", "50");
        HomeActions.loadAllFolderFiles((SuningNetDiskActivity) getActivity(), this, bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreateView has already run at this point, so pathGallery, adapter and loadingDialog
        // exist here.
        super.onActivityCreated(savedInstanceState);
        UserInfo userInfo = SuningNetDiskApplication.getInstance().getUserInfo();

        // Read before the first load, so page 1 is already sorted by the activity's choice.
        sortType = ((MainActivity) getActivity()).getSortType();

        // Without user info no folder is set and nothing loads, but the receivers, back handler
        // and fileOperator are still set up.
        if (userInfo != null) {
            folderId = userInfo.getRootId();
            pathGallery.addPath("我的云盘", folderId);

            // A finished backup selects FileList mode and also starts a diff sync. A missing
            // session id selects tempFileList, which reloadData serves through requestFileList
            // like NetWork.
            if (isFileListBackUpFinish()) {
                viewMode = FileListSource.FileList;
                HomeActions.loadFullDiffSync((SuningNetDiskActivity) getActivity(), this, getLastUpdateTime());
            } else if (userInfo.getSessionId() == null) {
                viewMode = FileListSource.tempFileList;
            } else {
                viewMode = FileListSource.NetWork;
            }

            LogUtil.logInfo(logTag, "onActivityCreated");
            reloadData();
        } else {
            LogUtil.logDebug(logTag, "The UserInfo is null");
        }

        backupReceiver = new BackupFinishReceiver(this);
        differentReceiver = new FileDifferentReceiver(this);
        // Both receivers are unregistered in onDestroy.
        getActivity().registerReceiver(backupReceiver, new IntentFilter("filelist_backup_finish"));
        getActivity().registerReceiver(differentReceiver, new IntentFilter("filelist_need_diffirent"));
        ((MainActivity) getActivity()).setBackHandler(this);
        fileOperator = new FileActionModeHandler((SuningNetDiskActivity) getActivity(), this, adapter);
        fileOperator.setRefreshListener(loadingDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 44 with RESULT_OK triggers a diff sync. Other results are ignored.
        if (requestCode == 44) {
            if (resultCode == Activity.RESULT_OK) {
                loadingDialog.show();
                HomeActions.loadFullDiffSync((SuningNetDiskActivity) getActivity(), this, getLastUpdateTime());
            }
        }
    }

    public void onClick(View v) {
        // The refresh area of the empty tip reloads from page one and shows the loading tip.
        if (v.getId() == R.id.refresh_layout) {
            reloadData();
            emptyTipHelper.showLoading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_netdisk, container, false);
        pathGallery = (PathGallery) rootView.findViewById(R.id.navigation_view);
        listView = (QuickReturnListView) rootView.findViewById(R.id.filelist_listview);

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The path gallery serves as the quick-return list's placeholder view.
        listView.setPlaceholderView(pathGallery);
        adapter = new FileInfoAdapter2(getActivity());
        adapter.setHideStatus(true);
        listView.setAdapter(adapter);
        loadingDialog = DialogUtil.createCustomDialog(getActivity(), R.layout.dialog_progress, R.string.loading);
        // The pull-to-refresh controller belongs to the activity and is shared, and this list is
        // registered on it with the fragment as listener.
        refreshController = ((MainActivity) getActivity()).getPullToRefresh();
        refreshController.addRefreshableView(listView, this);
        listView.setOnItemClickListener(new FileItemClickListener(this));
        listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
        listView.setLoadMoreListener(new LoadMoreListener(this));
        pathGallery.setPathChangeListener(new FolderChangeListener(this));
        emptyTipHelper = new LoadingViewHolder(rootView);
        emptyTipHelper.setRefreshClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).setBackHandler(null);
        getActivity().unregisterReceiver(backupReceiver);
        getActivity().unregisterReceiver(differentReceiver);
        super.onDestroy();
    }

    @Override
    public void onRefreshStarted(View view) {
        // FileList mode runs a diff sync, and event 34 ends the refresh. NetWork mode locks
        // load-more, marks the footer done and reloads. Any other mode ends the refresh at once
        // without loading.
        if (viewMode == FileListSource.FileList) {
            HomeActions.loadFullDiffSync((SuningNetDiskActivity) getActivity(), this, getLastUpdateTime());
        } else if (viewMode == FileListSource.NetWork) {
            listView.setLoadLocked(true);
            listView.setLoadSuccess(true);
            LogUtil.logInfo(logTag, "onRefreshStarted");
            reloadData();
        } else {
            refreshController.setRefreshComplete();
        }
    }
}
