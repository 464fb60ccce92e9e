/*
 * Lists files for the all-files browser off the main thread. The argument is either the marker
 * "SDCard" or a directory path. The marker yields one entry per mounted storage volume, internal
 * first and then external. A path is listed through FileCategoryHelper.listDirectory. The result
 * replaces the adapter's contents, or a no-files tip is shown when the result is null or empty.
 */
package com.mivaro.netdisk.ui.localfile;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.localfile.browse.FileCategoryHelper;
import com.mivaro.netdisk.utils.tools.StorageVolumeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部文件加载任务类
 */
class AllFileLoadTask extends AsyncTask<String, Void, List<LocalFile>> {
    final LocalAllFileChooseActivity activity;

    AllFileLoadTask(LocalAllFileChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * 加载全部文件列表
     * 
     * @param args 要列出的目录，"SDCard"表示列出存储卡根目录
     */
    protected List<LocalFile> loadFiles(String... args) {
        List<LocalFile> fileInfos;
        // Only the first argument is read; the shown callers each pass a single path.
        if (args[0].equals("SDCard")) {
            fileInfos = new ArrayList<LocalFile>();
            StorageVolumeInfo internalVolume = activity.storageVolumes.get("internal");
            StorageVolumeInfo externalVolume = activity.storageVolumes.get("external");
            // A volume that is not mounted, or whose mount point yields no item, is skipped. The
            // root list can therefore hold zero, one or two entries.
            if (internalVolume.isMounted()) {
                LocalFile fileInfo = FileCategoryHelper.createFileItem(internalVolume.getMountPoint());
                if (fileInfo != null) {
                    fileInfos.add(fileInfo);
                }
            }
            if (externalVolume.isMounted()) {
                LocalFile fileInfo = FileCategoryHelper.createFileItem(externalVolume.getMountPoint());
                if (fileInfo != null) {
                    fileInfos.add(fileInfo);
                }
            }
        } else {
            fileInfos = FileCategoryHelper.listDirectory(args[0]);
        }
        return fileInfos;
    }

    /**
     * 更新全部文件列表显示
     * 
     * @param fileInfos
     */
    protected void showFiles(List<LocalFile> fileInfos) {
        super.onPostExecute(fileInfos);
        // The adapter is cleared before checking the result, so old entries never stay on screen,
        // even when the new result is empty.
        activity.fileAdapter.clear();
        if (fileInfos == null || fileInfos.size() == 0) {
            activity.windowHelper.showTip(activity.getResources().getString(R.string.no_local_files));
        } else {
            // The loading view is hidden only when items arrive; otherwise showTip replaces it.
            activity.windowHelper.hideLoading();
            activity.fileAdapter.addItems(fileInfos);
            activity.fileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected List<LocalFile> doInBackground(String... params) {
        return loadFiles(params);
    }

    @Override
    protected void onPostExecute(List<LocalFile> fileInfos) {
        showFiles(fileInfos);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.windowHelper.showLoading();
    }

}
