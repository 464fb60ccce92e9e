/*
 * Shows the user's pictures in a paged grid and handles selection, sharing, renaming, deleting,
 * folder creation and uploads for them. Pages come either from the server through HomeActions or,
 * once the local backup is finished, from the database through FileQueryTask. Both paths end in
 * onEvent type 2, which hands the list to FileListLoadTask for sorting and display. currentPage,
 * totalPages and firstPage are shared with those helper classes and with the load-more callback.
 * listMode, set at start and by the backup receiver, decides which source each reload uses.
 */
package com.mivaro.netdisk.ui.frame;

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
import com.mivaro.netdisk.adapter.PictureFileAdapter;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.core.upload.PhotoAutoSyncManager;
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
import com.mivaro.netdisk.utils.view.AutoPageGridView;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshAttacher;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshListener;
import com.mivaro.sync.activity.SetSyncAlbumActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 图片类型页面
 */
public class PictureTypeFragment extends SuningNetDiskFragment implements View.OnClickListener,PullToRefreshListener {
    /**
     * Grid with built-in load-more. Its load-disabled flag is set while a first page loads and
     * cleared by stopRefreshing.
     */
    AutoPageGridView gridView;
    PictureFileAdapter adapter;
    PullToRefreshAttacher pullRefreshHelper;
    private PictureTypeBackupFinishReceiver backupReceiver;
    private FileDiffReceiver diffReceiver;
    /**
     * Shows loading, hides it, or shows a text tip in place of the grid. FileListLoadTask, onEvent
     * and onError choose the tip by whether the adapter is empty.
     */
    LoadingViewHolder stateHelper;
    private FileInfo currentFile;
    private int fileType;
    /**
     * Built in onActivityCreated after the views exist. The click listeners and the action mode
     * callback call into it for selection, the bottom bar and dialogs.
     */
    FileActionModeHandler fileOperator;
    /**
     * One progress dialog shared by all requests; several onEvent branches and onError dismiss it
     * when their wait ends.
     */
    ProgressDialog loadingDialog;
    /**
     * Set while the selection action mode is open and cleared in the callback's
     * onDestroyActionMode.
     */
    ActionMode actionMode;
    private View asynPhotoView;
    private View openPhotoButton;
    private View ignorePhotoButton;
    /**
     * Taken from the activity at start. setProgress compares against it so only a real change
     * re-sorts.
     */
    private int sortType;
    String logTag = "PictureTypeFragment";
    /**
     * True while page 1 is loading. onEvent uses it to decide whether to append the items already
     * shown and whether to step currentPage back on failure.
     */
    private boolean firstPage = true;
    /**
     * Chooses the list source. FileList reads the database, while NetWork and tempFileList request
     * pages from the server. Pull-to-refresh only does work in FileList and NetWork.
     */
    FileListSource listMode = FileListSource.NetWork;

    /**
     * Picks the source of the file list, loads the first page and registers the receivers.
     * @param savedInstanceState A mapping from String keys to various Parcelable values.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UserInfo userinfo = SuningNetDiskApplication.getInstance().getUserInfo();
        // The host must be a MainActivity, or this and the later casts throw ClassCastException.
        sortType = ((MainActivity)getActivity()).getSortType();
        if (userinfo != null) {
            // A finished backup wins over session state. A user with no session id gets the
            // temporary list, and anyone else gets the network list.
            if (isFileListBackUpFinish()){
                listMode = FileListSource.FileList;
            }else if (userinfo.getSessionId() == null) {
                listMode = FileListSource.tempFileList;
            }else{
                listMode = FileListSource.NetWork;
            }
            gridView.setAutoLoad(true);
            loadFirstPage();
        } else {
            LogUtil.logDebug(logTag, "The UserInfo is null");
        }
        backupReceiver = new PictureTypeBackupFinishReceiver(this);
        diffReceiver = new FileDiffReceiver(this);
        // Registered here and unregistered in onDestroy. The two must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        getActivity().registerReceiver(backupReceiver,new IntentFilter("filelist_backup_finish"));
        getActivity().registerReceiver(diffReceiver,new IntentFilter("filelist_need_diffirent"));
        fileOperator = new FileActionModeHandler((SuningNetDiskActivity)getActivity(),this,adapter);
        fileOperator.setRefreshListener(loadingDialog);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous.
     * @return the inflated fragment view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Picture type code, sent as the string "1" in both the database and the server queries.
        fileType = 1;
        View v = inflater.inflate(R.layout.fragment_picture, container, false);
        gridView = (AutoPageGridView)v.findViewById(R.id.auto_gridview);
        adapter = new PictureFileAdapter(getActivity());
        adapter.setHideStatus(true);
        gridView.getGridView().setAdapter(adapter);
        asynPhotoView = v.findViewById(R.id.asyn_photo_view);
        openPhotoButton = v.findViewById(R.id.open_asyn_photo_btn);
        ignorePhotoButton = v.findViewById(R.id.ignore_asyn_photo_btn);
        openPhotoButton.setOnClickListener(this);
        ignorePhotoButton.setOnClickListener(this);
        loadingDialog = DialogUtil.createCustomDialog(getActivity(), R.layout.dialog_progress, R.string.loading);
        pullRefreshHelper = ((MainActivity)getActivity()).getPullToRefresh();
        // The grid joins the activity's shared pull-to-refresh helper, with this fragment as the
        // listener that receives onRefreshStarted.
        pullRefreshHelper.addRefreshableView(gridView.getGridView(), this);
        gridView.getGridView().setOnItemClickListener(new ItemClickListener(this));
        gridView.getGridView().setOnItemLongClickListener(new ItemLongClickListener(this));
        gridView.setListener(new LoadMoreCallback(this));
        stateHelper = new LoadingViewHolder(v);
        // A tap on the tip's refresh layout lands in onClick, which reloads the first page.
        stateHelper.setRefreshClickListener(this);
        return v;
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     */
    @Override
    public void onResume(){
        LogUtil.logInfo("PicureTypeFragment","onResume()");
        // The album sync prompt shows only when the user has neither dismissed it nor already
        // turned on album auto sync.
        if (!SuningNetDiskApplication.getInstance().getSettings().isIgnoreSyncPhotoAd() && !NetDiskDbUtil.isAutoAsyncAlbum(getActivity())){
            asynPhotoView.setVisibility(View.VISIBLE);
        }else {
            asynPhotoView.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * Unregisters the broadcast receivers.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(backupReceiver);
        getActivity().unregisterReceiver(diffReceiver);
        super.onDestroy();
    }

    /**
     * Loads the first page from the local database or from the server.
     */
    public void loadFirstPage(){
        // Paging restarts at page 1. totalPages stays 1 until FileListLoadTask derives it from the
        // response count.
        currentPage = 1;
        totalPages = 1;
        firstPage = true;
        // Load-more stays off until stopRefreshing runs after the page arrives or fails, so no
        // further page is requested mid-load.
        gridView.setLoadDisabled(true);
        if (listMode == FileListSource.FileList){
            FileQueryTask task = new FileQueryTask(this);
            // The "filelist" type makes FileQueryTask read one 50-row page at currentPage, and the
            // parent folder id is passed as null.
            task.execute("filelist",null,fileType + "");
        }else{
            loadPictures();
        }
    }

    /**
     * Loads the next page.
     */
    public void loadNextPage(){
        firstPage = false;
        // Advanced before the request so both sources read the new page. onEvent steps it back if
        // that page fails or comes back null.
        currentPage++;
        if (listMode == FileListSource.FileList){
            FileQueryTask task = new FileQueryTask(this);
            task.execute("filelist",null,fileType + "");
        }else{
            loadPictures();
        }
    }

    /**
     * Requests the current page of pictures from the server.
     */
    public void loadPictures(){
        // Asks the server for pictures ordered by time, descending, 50 per page. That matches the
        // 50-item page size FileListLoadTask uses to count pages.
        Bundle params = new Bundle();
        params.putString("type", fileType + "");
        params.putString("column", "TIME");
        params.putString("point","DESC");
        params.putString("pageIndex",currentPage + "");
        params.putString("pageSize","50");
        HomeActions.loadFileListByType((SuningNetDiskActivity) getActivity(),this,params);
    }

    /**
     * Handles the refresh and photo sync buttons.
     * @param v the clicked view
     */
    @Override
    public void onClick(View v){
        if (v.getId() == R.id.refresh_layout){
            loadFirstPage();
            stateHelper.showLoading();
        }else if (v.getId() == R.id.open_asyn_photo_btn){
            // Accepting the prompt saves the auto-sync flag and turns on the sync manager before
            // opening album selection.
            NetDiskDbUtil.setAutoAsyncAlbum(getActivity(), true);
            PhotoAutoSyncManager.getInstance().setAutoSyncEnabled(true);
            asynPhotoView.setVisibility(View.GONE);
            Intent intent = new Intent(getActivity(), SetSyncAlbumActivity.class);
            startActivity(intent);
        }else if (v.getId() == R.id.ignore_asyn_photo_btn){
            // Ignoring stores the choice in settings, so onResume keeps the prompt hidden from
            // then on.
            SuningNetDiskApplication.getInstance().getSettings().setIgnoreSyncPhotoAd(true);
            asynPhotoView.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes the action mode if one is open.
     */
    @Override
    public void refresh() {
        // Finishing the mode triggers onDestroyActionMode, which restores the toolbar and
        // pull-to-refresh and clears actionMode.
        if (actionMode != null){
            actionMode.finish();
        }
    }

    /**
     * Re-sorts the list when the sort type changes.
     * @param sortType the new sort type
     */
    @Override
    public void setProgress(int sortType) {
        if (this.sortType != sortType){
            // Stored first so later pages, which FileListLoadTask sorts with sortType, keep the
            // new order too.
            this.sortType = sortType;
            FileSortTask sortTask = new FileSortTask(this,adapter,this.sortType);
            sortTask.execute();
        }
    }

    /**
     * Opens the local chooser for the given type to upload into the root folder.
     * @param requestType the kind of local files to choose
     */
    @Override
    public void selectItem(int requestType){
        Intent intent;
        // Type 4 opens the photo picker and type 5 the all-file picker; every other type opens the
        // typed picker with local_file_type set. All three target the user's root folder, so
        // getUserInfo must not be null here.
        if (requestType == 4){
            intent = new Intent(getActivity(), LocalPhotoActivity.class);
            intent.putExtra("upload_folder_id", SuningNetDiskApplication.getInstance().getUserInfo().getRootId());
            intent.putExtra("upload_folder_name", "我的云盘");
            startActivity(intent);
        }else if(requestType == 5){
            intent = new Intent(getActivity(), LocalAllFileChooseActivity.class);
            intent.putExtra("upload_folder_id", SuningNetDiskApplication.getInstance().getUserInfo().getRootId());
            intent.putExtra("upload_folder_name", "我的云盘");
            startActivity(intent);
        }else{
            intent = new Intent(getActivity(), LocalFileChooseActivity.class);
            intent.putExtra("local_file_type", requestType);
            intent.putExtra("upload_folder_id", SuningNetDiskApplication.getInstance().getUserInfo().getRootId());
            intent.putExtra("upload_folder_name", "我的云盘");
            startActivity(intent);
        }
    }

    /**
     * Requests a share link for the selected files and folders.
     * @param result the share type
     */
    @Override
    public void onMessage(String result){
        Bundle params = new Bundle();
        // The file ids come back in slot 0 and the folder ids in slot 1. A null result sends no
        // request.
        String[] ids = fileOperator.splitFileAndFolderIds(adapter.getSelectedItems());
        if (ids != null){
            String fileIds = ids[0];
            String folderIds = ids[1];
            params.putString("fileIds", fileIds);
            params.putString("folderIds", folderIds);
            params.putString("shareType", result);
            HomeActions.loadFileShare((SuningNetDiskActivity)getActivity(), this, loadingDialog, params);
        }
    }

    /**
     * Starts the action mode with an empty selection.
     */
    @Override
    public void clearSelection() {
        if (actionMode == null){
            actionMode = getActivity().startActionMode(actionModeCallback);
            adapter.clearSelection();
            // The selection was just cleared, so the title shows a count of zero until items are
            // picked.
            actionMode.setTitle("已选择" + adapter.getSelectedItems().size() + "个");
            adapter.setSelectMode(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the create folder dialog for the root folder.
     */
    @Override
    public void onExit(){
        // New folders go under the user's root folder, so user info must be present.
        fileOperator.showCreateFolderDialog(SuningNetDiskApplication.getInstance().getUserInfo().getRootId());
    }

    /**
     * Handles the result of a request.
     * @param type the request type
     * @param result the request result
     */
    @Override
    public void onEvent(int type, Object result) {
        // Type 14 (move to safe), 5 (rename) and 6 (delete) change files and then reload. 22 shows
        // a share dialog, 12 creates a folder, 37 plays media, 34 reloads on a non-empty list, and
        // 2 delivers a page of the list.
        switch (type) {
            case 14:
                if (result != null) {
                    ApiResponse response = (ApiResponse)result;
                    if (response.isResultOk()) {
                        showToast(R.string.move_to_safe_success);
                        // In network mode the grid is emptied and page 1 is requested again. In
                        // the other modes a full diff sync from the last update time is requested
                        // instead, and the dialog is left open.
                        if (listMode == FileListSource.NetWork){
                            loadingDialog.dismiss();
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            stateHelper.showLoading();
                            loadFirstPage();
                        }else{
                            HomeActions.loadFullDiffSync((com.mivaro.netdisk.SuningNetDiskActivity)getActivity(), this,  getLastUpdateTime());
                        }
                    }else {
                        loadingDialog.dismiss();
                        // A failed result goes to redirectToLogon with its error code and message.
                        ToolUtils.redirectToLogon(response.getErrorCode(),response.getMessage(),getActivity());
                    }
                }else {
                    loadingDialog.dismiss();
                }
                break;
            case 5:
                if (result != null) {
                    ApiResponse response = (ApiResponse)result;
                    if (response.isResultOk()) {
                        // Rename closes its dialog first and then reloads the same way as a move.
                        // An error result is shown in the rename dialog rather than redirected.
                        fileOperator.dismissRenameDialog();
                        showToast(R.string.rename_success);
                        if (listMode == FileListSource.NetWork){
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            stateHelper.showLoading();
                            loadFirstPage();
                        }else{
                            loadingDialog.dismiss();
                            HomeActions.loadFullDiffSync((com.mivaro.netdisk.SuningNetDiskActivity)getActivity(), this,  getLastUpdateTime());
                        }
                   }else {
                        fileOperator.showRenameError(response.getMessage());
                    }
                }
                break;
            case 6:
                if (result != null) {
                    ApiResponse response = (ApiResponse)result;
                    if (response.isResultOk()) {
                        showToast(R.string.delete_success);
                        // Delete follows the same reload rules as a move to safe.
                        if (listMode == FileListSource.NetWork){
                            loadingDialog.dismiss();
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            stateHelper.showLoading();
                            loadFirstPage();
                        }else{
                            HomeActions.loadFullDiffSync((com.mivaro.netdisk.SuningNetDiskActivity)getActivity(), this,  getLastUpdateTime());
                        }
                    }else {
                        loadingDialog.dismiss();
                        ToolUtils.redirectToLogon(response.getErrorCode(),response.getMessage(),getActivity());
                    }
                }else {
                    loadingDialog.dismiss();
                }
                break;
            case 22:
                // Dismissed up front because every outcome of the share request ends the wait.
                loadingDialog.dismiss();
                if (result != null) {
                    ApiResponse response = (ApiResponse) result;
                    if (response.isResultOk()) {
                        ShareInfo shareInfo = (ShareInfo)response.getPayload();
                        // With one selected item, the share title, name and type come from that
                        // item. With several, the operator's selection name is used with type "0".
                        // With nothing selected, the returned share info is shown unchanged.
                        if (adapter.getSelectedItems().size() == 1){
                            Iterator<FileInfo> it = adapter.getSelectedItems().iterator();
                            FileInfo fileInfo = it.next();
                            shareInfo.setShareTitle(fileInfo.getSize());
                            shareInfo.setFileName(fileInfo.getFileName());
                            shareInfo.setShareType(fileInfo.getFileType());
                        }else if (adapter.getSelectedItems().size() > 1){
                            shareInfo.setShareTitle("");
                            shareInfo.setFileName(fileOperator.getSelectionName());
                            shareInfo.setShareType("0");
                        }
                        fileOperator.showShareDialog(shareInfo);
                    }else {
                        ToolUtils.redirectToLogon(response.getErrorCode(),response.getMessage(),getActivity());
                    }
                }
                break;
            case 12:
                if (result != null) {
                    ApiResponse response = (ApiResponse)result;
                    if (response.isResultOk()) {
                        // Folder creation only closes its dialog and shows a toast; the list is
                        // not reloaded.
                        fileOperator.dismissCreateFolderDialog();
                        showToast(R.string.create_folder_success);
                    }else {
                        fileOperator.showCreateFolderError(response.getMessage());
                    }
                }
                break;
            case 37:
                loadingDialog.dismiss();
                if (result != null){
                    ApiResponse response = (ApiResponse) result;
                    if (response.isResultOk()) {
                        try{
                            // Any exception in this block, such as a payload that is not a
                            // JSONObject, shows the same data error toast as a missing or empty
                            // "url".
                            JSONObject payload = (JSONObject)response.getPayload();
                            String url;
                            if (payload.has("url")){
                                url = payload.getString("url");
                            }else{
                                url = "";
                            }
                             if (url.length() == 0){
                                showToast(R.string.server_return_data_error);
                            }else{
                                 if (currentFile != null){
                                    // Type "2" starts the music player action and type "3" the
                                    // video player action, each with the url and file name. Other
                                    // types and a null currentFile do nothing.
                                    if (currentFile.getFileType().equalsIgnoreCase("2")){
                                         StatService.onEvent(getActivity(), "media_plug_use", "媒体插件使用", 1);
                                         Intent intent = new Intent("com.mivaro.netdisk.media.music.play");
                                         intent.putExtra("itemLocation", url);
                                         intent.putExtra("itemTitle", currentFile.getFileName());
                                         startActivity(intent);
                                     }else if (currentFile.getFileType().equalsIgnoreCase("3")){
                                         Intent intent = new Intent("com.mivaro.netdisk.media.video_play_action");
                                         intent.putExtra("itemLocation", url);
                                         intent.putExtra("itemTitle", currentFile.getFileName());
                                         startActivity(intent);
                                     }
                                }
                            }
                        }catch(Exception e){
                             showToast(R.string.server_return_data_error);
                        }
                    }else{
                        ToolUtils.redirectToLogon(response.getErrorCode(),response.getMessage(),getActivity());
                    }
                }
                break;
            case 34:
                loadingDialog.dismiss();
                if (pullRefreshHelper.isRefreshing()){
                    pullRefreshHelper.setRefreshComplete();
                }
                if (result != null) {
                    ApiResponse response = (ApiResponse) result;
                    if (response.isResultOk()) {
                        // Only a non-empty payload list triggers a reload of page 1; an empty list
                        // leaves the grid as it is.
                        if (((List<FileInfo>) response.getPayload()).size() > 0){
                            loadFirstPage();
                        }
                    }else{
                        ToolUtils.redirectToLogon(response.getErrorCode(),response.getMessage(),getActivity());
                    }
                }
                break;
            case 2:
                loadingDialog.dismiss();
                stopRefreshing();
                if (result != null){
                    ApiResponse response = (ApiResponse) result;
                    List<FileInfo> result1 = (List<FileInfo>)response.getPayload();
                    // For a later page, the items already shown are appended after the new ones,
                    // so the list passed on holds every loaded item. FileListLoadTask then sorts
                    // it and replaces the adapter contents.
                    if (!firstPage) {
                        result1.addAll(adapter.getItems());
                    }
                    if (response.isResultOk()) {
                        FileListLoadTask fileListLoadTask = new FileListLoadTask(this,result1,response);
                        fileListLoadTask.execute(sortType);
                    }else{
                        // Example: load-more moved currentPage from 1 to 2 and page 2 failed.
                        // currentPage goes back to 1, so the next load-more asks for page 2 again.
                        if (!firstPage) {
                            currentPage--;
                        }
                        stopRefreshing();
                        // The failure tip shows only when nothing is listed; otherwise the
                        // existing items stay visible.
                        if (adapter.getItems().size() == 0){
                            stateHelper.showTip(getResources().getString(R.string.get_file_failure));
                        }else{
                            stateHelper.hideLoading();
                        }
                        ToolUtils.redirectToLogon(response.getErrorCode(),response.getMessage(),getActivity());
                    }
                }else{
                    // A null result also undoes the page step but leaves the loading state and tip
                    // untouched.
                    if (!firstPage) {
                        currentPage--;
                    }
                    stopRefreshing();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Paging state shared with FileListLoadTask, FileQueryTask and LoadMoreCallback. currentPage
     * counts from 1, and totalPages is derived from the response count at 50 per page.
     */
    int totalPages = 0;
    int currentPage = 1;

    /**
     * stopRefreshing the refresh animation.
     */
    final void stopRefreshing(){
        // Ends whichever indicator is active: the pull-to-refresh bar if it is running, otherwise
        // the grid's load-more state. Load-more is re-enabled in both cases.
        if (pullRefreshHelper.isRefreshing()){
            pullRefreshHelper.setRefreshComplete();
        }else{
            gridView.setLoadSuccess(true);
        }
        gridView.setLoadDisabled(false);
    }

    /**
     * Called when some error
     * @param taskType the request type
     */
    @Override
    public void onError(int taskType, Exception e) {
        // Posted to the UI thread because the dialog and views below may only be changed there. An
        // empty grid shows the service error tip; otherwise the existing items stay.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                stopRefreshing();
                if (adapter.getItems().size() == 0){
                    stateHelper.showTip(getResources().getString(R.string.service_error_tipinfo));
                }else{
                    stateHelper.hideLoading();
                }
            }
        });
    }

    /**
     * Called when pull-down refresh is triggered.
     * @param view the refreshed view
     */
    @Override
    public void onRefreshStarted(View view) {
        // Database mode requests a full diff sync from the last update time. Network mode resets
        // the load-more state and restarts paging from page 1. The temporary list just ends the
        // refresh at once.
        if (listMode == FileListSource.FileList){
            HomeActions.loadFullDiffSync((com.mivaro.netdisk.SuningNetDiskActivity)getActivity(), this,getLastUpdateTime());
        }else if (listMode == FileListSource.NetWork){
            gridView.setLoadDisabled(true);
            gridView.setLoadSuccess(true);
            loadFirstPage();
        }else{
            pullRefreshHelper.setRefreshComplete();
        }
    }

    /**
     * Reloads the list from its current source.
     */
    @Override
    public void onRelease() {
        // Reached from FileDiffReceiver. Database mode requests a diff sync from the last update
        // time, and every other mode reloads the first page.
        super.onRelease();
        if (listMode == FileListSource.FileList){
            HomeActions.loadFullDiffSync((com.mivaro.netdisk.SuningNetDiskActivity)getActivity(), this,getLastUpdateTime());
        }else{
            loadFirstPage();
        }
    }

    /**
     * Callback of the file selection action mode.
     */
    ActionMode.Callback actionModeCallback = new PictureTypeActionModeCallback(this);
}
