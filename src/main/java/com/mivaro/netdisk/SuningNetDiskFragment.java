/*
 * Base fragment holding shared helpers: sorting file lists, building SQL where clauses, reading
 * backup and file-list state through content providers, starting uploads and photo previews, and
 * opening or downloading a single file. The download path keeps shared state in downloadTask and
 * progressDialog. openOrDownloadFile shows the dialog, creates the task and registers a
 * DownloadCallback, whose events update and close that dialog, while DownloadCancelListener and
 * DownloadDismissListener react to its button and its closing. onDestroy unregisters the callback,
 * and onPause and onResume forward the lifecycle to StatService.
 */
package com.mivaro.netdisk;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.core.db.BackupRecordContract;
import com.mivaro.netdisk.core.db.FileListTable;
import com.mivaro.netdisk.core.download.DownloadDbUtils;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.download.DownloadTaskInfo;
import com.mivaro.netdisk.core.download.ResultHandler;
import com.mivaro.netdisk.core.network.ErrorCallback;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.prefs.FileListHolder;
import com.mivaro.netdisk.ui.frame.FragmentCallback;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.home.photopreview.PhotoPreviewActivity;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.tools.FileOpenUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment的基类，提供通用方法
 */
public class SuningNetDiskFragment extends Fragment implements ErrorCallback,
        FragmentCallback {
    /**
     * Does nothing; this and the callback hooks below are empty defaults here.
     */
    public void onExit() {

    }

    @Override
    public void refresh() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void setSearchKeyword(String keyword) {

    }

    @Override
    public void setProgress(int percent) {

    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void onLoadComplete() {

    }

    public void hideLoading() {
    }

    @Override
    public void selectItem(int position) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onError(int errorCode, Exception e) {

    }

    public void onMessage(String message) {

    }

    public void onEvent(int eventType, Object args) {

    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
    }

    /**
     * Joins each column as col=? with and between them, for use with matching selection args; for
     * example {"userid","type"} gives "userid=? and type=? ". An empty array gives an empty
     * string.
     */
    public String buildWhereClause(String[] ParamsColmn) {
        StringBuffer WhereStr = new StringBuffer();
        for (int i = 0; i < ParamsColmn.length; i++) {
            WhereStr.append(ParamsColmn[i]).append("=? ");
            if (i < ParamsColmn.length - 1) {
                WhereStr.append("and ");
            }
        }
        return WhereStr.toString();
    }

    /**
     * Handler registered by the latest openOrDownloadFile call; each new download replaces it, and
     * onDestroy removes only this one.
     */
    private ResultHandler<DownloadTaskInfo> downloadListener;

    /**
     * Task whose events DownloadCallback reacts to and that cancel or error removes; it is null if
     * record creation failed.
     */
    DownloadTaskInfo downloadTask;

    /**
     * Dialog built by showDownloadDialog and closed by the callback, the cancel button or a failed
     * record.
     */
    AlertDialog2 progressDialog;

    /**
     * 显示文件下载进度对话框
     */
    private void showDownloadDialog(FileInfo fileInfo, Context context) {
        // progress_tip starts as name(0MB/total); DownloadCallback later finds the same view
        // through progressDialog.
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.preview_layout, null);
        final TextView progressTip = (TextView) contentView
                .findViewById(R.id.progress_tip);
        DownloadCancelListener listener = new DownloadCancelListener(this);

        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setTitle(R.string.open_file_title);
        String text = fileInfo.getFileName() + "(0MB/"
                + ToolUtils.formatFileSize(fileInfo.getSize()) + ")";

        progressTip.setText(text);
        builder.setCustomView(contentView);
        builder.setNegativeButton(R.string.btn_cancel, listener);

        progressDialog = builder.create();
        // Back presses and outside touches cannot close it, so it closes only through the cancel
        // button or code in this download flow.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog
                .setOnDismissListener(new DownloadDismissListener(this));
        progressDialog.show();
    }

    public void openOrDownloadFile(FileInfo fileInfo, Context context) {

        // The size is a string parsed as a long, so a non-numeric size throws
        // NumberFormatException; anything above DownloadDbUtils.maxFileSize is refused with a
        // toast.
        if (Long.parseLong(fileInfo.getSize()) > DownloadDbUtils.maxFileSize) {
            Toast.makeText(context, R.string.no_support_2g_download,
                    Toast.LENGTH_LONG).show();
            return;
        }
        String localPath = fileInfo.getLocalPath();
        // An existing local copy opens at once, with no network check or download.
        if (localPath != null && new File(localPath).exists()) {
            FileOpenUtil.openFile(localPath, context);
        } else if (!ToolUtils.isNetworkAvailable(getActivity())) {
            // 网络未连接
            showMessage("网络未连接");
        } else {
            // The dialog is shown before the record is created so that a failed record can dismiss
            // it; onWifiDisconnected is paired with onWifiConnected in DownloadDismissListener.
            showDownloadDialog(fileInfo, getActivity());
            DownloadManager.getInstance().onWifiDisconnected();
            downloadTask = DownloadDbUtils.createDownloadRecord(context,
                    fileInfo);

            // The callback is registered only after downloadTask is set, because it compares every
            // event's task against it.
            if (downloadTask != null) {
                downloadListener = new DownloadCallback(this);
                DownloadManager.getInstance().addObserver(downloadListener);
            } else {
                progressDialog.dismiss();
                showMessage("预览任务添加失败");
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no download was started from this fragment.
        if (downloadListener != null) {
            DownloadManager.getInstance().removeObserver(downloadListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The StatService pause and resume calls follow the fragment lifecycle in pairs.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    public void openPhotoPreview(FileInfo fileInfo, List<FileInfo> photoes) {
        List<FileInfo> photoInfolist = new ArrayList<FileInfo>();
        int selectedPos = 0;
        // Only entries with file type "1" are kept. selectedPos is fileInfo's index in that
        // filtered list; for example [doc, photoA, photoB] with photoB selected gives 1, and an
        // absent fileInfo gives 0.
        for (FileInfo p : photoes) {
            if (p.getFileType().equalsIgnoreCase("1")) {
                photoInfolist.add(p);
                if (fileInfo.equals(p)) {
                    selectedPos = photoInfolist.size() - 1;
                }
            }
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), PhotoPreviewActivity.class);
        Bundle bundle = new Bundle();
        // The list goes through the static FileListHolder.fileInfos, not the bundle, which stays
        // empty; only the position travels as an extra.
        FileListHolder.fileInfos = photoInfolist;
        intent.putExtras(bundle);
        intent.putExtra("selectedpos", selectedPos);
        // Request code 2 marks this preview's result when it comes back.
        startActivityForResult(intent, 2);

    }

    public void showMessage(String msg) {
        // Blank or whitespace-only messages show nothing; a null message throws.
        if (msg.trim().length() > 0) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    public void sortFileList(List<FileInfo> fileInfoList, int sortType) {
        // Sorts in place: 1 sorts by name and any other value by update time, both with folders
        // first.
        if (sortType == 1) {
            Collections.sort(fileInfoList, new FileNameComparator(this));
        } else {
            Collections.sort(fileInfoList, new FileDateComparator(this));
        }
    }

    public void sortModelList(List<LocalFile> list, int sortType) {
        // Only 0 sorts, putting folders first and then the newest modification time; other values
        // leave the list untouched.
        if (sortType == 0) {
            Collections.sort(list, new ModelSortComparator(this));
        }
    }

    public void showSelectDialog(List<LocalFile> paths, String upKey) {
        // Copies each LocalFile's path in list order and passes the array with upKey to
        // HomeActions.uploadFiles; no dialog is shown here.
        String[] temp = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            temp[i] = paths.get(i).path;
        }
        HomeActions.uploadFiles(getActivity(), temp, upKey);
    }

    public void showSelectDialogWithFlag(List<LocalFile> paths, String upKey,
                                         boolean deleteLocal) {
        // Same path copy, with deleteLocal forwarded to HomeActions.uploadFilesWithOverwrite.
        String[] temp = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            temp[i] = paths.get(i).path;
        }
        HomeActions.uploadFilesWithOverwrite(getActivity(), temp, upKey,
                deleteLocal);
    }

    public boolean isFileListBackUpFinish() {
        Cursor cursor = null;
        boolean isBakFinish = false;
        try {
            // Reads isbackfinish for the current user id. Only a first row holding 1 gives true;
            // no row or any exception, such as missing user info, gives false.
            cursor = this.getActivity().getContentResolver()
                    .query(BackupRecordContract.CONTENT_URI,
                            new String[]{"isbackfinish"},
                            this.buildWhereClause(new String[]{"userid"}),
                            new String[]{SuningNetDiskApplication.getInstance()
                                    .getUserInfo().getUserId()}, null);
            if (cursor.moveToNext()) {
                isBakFinish = cursor.getInt(cursor
                        .getColumnIndex("isbackfinish")) == 1;
            }
        } catch (Exception e) {

            LogUtil.logDebug("SuningNetDiskFragment",
                    "isFileListBackUpFinish happen error");
        } finally {
            // The cursor is closed on every path, including failures.
            if (cursor != null) {
                cursor.close();
            }
        }
        return isBakFinish;
    }

    public String getLastUpdateTime() {
        Cursor cursor = null;
        String lastUpdateTime = null;
        try {
            // Sorting updatetime in descending order makes the first row the newest time.
            cursor = this.getActivity().getContentResolver()
                    .query(FileListTable.fileUri,
                            new String[]{"updatetime"},
                            this.buildWhereClause(new String[]{"userid"}),
                            new String[]{SuningNetDiskApplication.getInstance()
                                    .getUserInfo().getUserId()}, "updatetime DESC");
            // With no rows, moveToNext is false and getString throws, and the catch turns that
            // into a null result, as it does for any query failure.
            cursor.moveToNext();
            lastUpdateTime = cursor.getString(cursor
                    .getColumnIndex("updatetime"));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logDebug("SuningNetDiskFragment",
                    "getFullDiffTimeOut happen error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastUpdateTime;
    }
}
