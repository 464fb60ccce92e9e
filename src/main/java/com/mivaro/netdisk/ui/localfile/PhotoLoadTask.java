package com.mivaro.netdisk.ui.localfile;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.localfile.browse.FileCategoryHelper;
import com.mivaro.netdisk.ui.localfile.browse.FileSorter;
import com.mivaro.netdisk.ui.localfile.browse.SortType;

import java.util.List;

/**
 * 照片加载任务类
 */
class PhotoLoadTask extends AsyncTask<Void, Void, List<LocalFile>> {
    /**
     * Loads the photos of activity.albumId off the UI thread, sorted by date.
     */
    final LocalPhotoChooseActivity activity;

    PhotoLoadTask(LocalPhotoChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * 加载照片列表
     */
    protected List<LocalFile> loadPhotos(Void... params) {
        FileSorter sortMethod = new FileSorter();
        sortMethod.setSortType(SortType.date);
        List<LocalFile> fileInfos = FileCategoryHelper.queryBucketItems(activity, activity.albumId, sortMethod);
        return fileInfos;
    }

    /**
     * 更新照片列表显示
     * 
     * @param fileInfos
     */
    protected void showPhotos(List<LocalFile> fileInfos) {
        super.onPostExecute(fileInfos);
        // A null and an empty result both show the "no photo" tip.
        if (fileInfos == null || fileInfos.size() == 0) {
            activity.windowHelper.showTip(activity.getResources().getString(R.string.no_photo));
        } else {
            activity.windowHelper.hideLoading();
            // Appended to the adapter's current items; nothing is cleared first.
            activity.photoAdapter.addItems(fileInfos);
            activity.photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected List<LocalFile> doInBackground(Void... params) {
        return loadPhotos(params);
    }

    @Override
    protected void onPostExecute(List<LocalFile> fileInfos) {
        showPhotos(fileInfos);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.windowHelper.showLoading();
    }
}
