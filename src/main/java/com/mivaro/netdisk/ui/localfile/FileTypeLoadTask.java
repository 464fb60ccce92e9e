/*
 * Loads media or document files for LocalFileChooseActivity in the background, chosen by the
 * activity's fileType, with each query sorted by date through a FileSorter. onPreExecute shows the
 * loading view. onPostExecute adds the items to the adapter, or shows a no-files tip when the
 * result is null or empty.
 */
package com.mivaro.netdisk.ui.localfile;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.localfile.browse.FileCategory;
import com.mivaro.netdisk.ui.localfile.browse.FileCategoryHelper;
import com.mivaro.netdisk.ui.localfile.browse.FileSorter;
import com.mivaro.netdisk.ui.localfile.browse.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件类型加载任务类
 */
class FileTypeLoadTask extends AsyncTask<Void, Void, List<LocalFile>> {
    final LocalFileChooseActivity activity;

    FileTypeLoadTask(LocalFileChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * 加载文件类型列表
     */
    protected List<LocalFile> loadFilesByType(Void... params) {
        FileSorter sortMethod = new FileSorter();
        sortMethod.setSortType(SortType.date);
        List<LocalFile> fileInfos = new ArrayList<LocalFile>();
        // 类型1和2加载音乐和视频，类型3加载文档
        if (activity.fileType == 1 || activity.fileType == 2) {
            fileInfos.addAll(FileCategoryHelper.queryCategoryItems(activity, FileCategory.Music, sortMethod));
            fileInfos.addAll(FileCategoryHelper.queryCategoryItems(activity, FileCategory.Video, sortMethod));
        } else if (activity.fileType == 3) {
            fileInfos = FileCategoryHelper.queryCategoryItems(activity, FileCategory.Doc, sortMethod);
        } else {
            // Any other type yields null, which showFiles handles like an empty result by showing
            // the tip.
            fileInfos = null;
        }
        return fileInfos;
    }

    /**
     * 更新文件类型列表显示
     * 
     * @param fileInfos
     */
    protected void showFiles(List<LocalFile> fileInfos) {
        super.onPostExecute(fileInfos);
        if (fileInfos == null || fileInfos.size() == 0) {
            activity.windowHelper.showTip(activity.getResources().getString(R.string.no_this_type_files));
        } else {
            activity.windowHelper.hideLoading();
            // Items are appended to whatever the adapter already holds; the adapter is not cleared
            // here.
            activity.fileAdapter.addItems(fileInfos);
            activity.fileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected List<LocalFile> doInBackground(Void... params) {
        return loadFilesByType(params);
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
