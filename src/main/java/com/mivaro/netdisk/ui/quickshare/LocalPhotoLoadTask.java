/*
 * Loads photos off the main thread for LocalPhotoFragment. onPreExecute shows the loading view,
 * and doInBackground builds a date-sorting FileSorter and calls the fragment's loadLocalFiles.
 * onPostExecute passes the list to showPhotos, which fills the grid adapter or shows the no-photo
 * tip.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.localfile.browse.FileSorter;
import com.mivaro.netdisk.ui.localfile.browse.SortType;

import java.util.List;

class LocalPhotoLoadTask extends AsyncTask<Void, Void, List<LocalFile>> {

    final LocalPhotoFragment fragment;

    LocalPhotoLoadTask(LocalPhotoFragment fragment) {
        this.fragment = fragment;
    }

    protected List<LocalFile> loadPhotos(Void... params) {
        FileSorter sorter = new FileSorter();
        // The sorter is set to date before the queries use it; the fragment still sorts the merged
        // list afterwards.
        sorter.setSortType(SortType.date);
        return fragment.loadLocalFiles(fragment.getActivity(), sorter);
    }

    protected void showPhotos(List<LocalFile> result) {
        super.onPostExecute(result);
        // The adapter is not cleared here, so results are appended to what it holds. Null and
        // empty results both show the no_photo tip.
        if (null != result && result.size() != 0) {
            fragment.fileBrowser.hideLoading();
            fragment.photoAdapter.addItems(result);
            fragment.photoAdapter.notifyDataSetChanged();
        } else {
            // Empty directory
            fragment.fileBrowser.showTip(fragment.getResources().getString(
                    R.string.no_photo));
        }
    }

    @Override
    protected List<LocalFile> doInBackground(Void... params) {
        return loadPhotos(params);
    }

    @Override
    protected void onPostExecute(List<LocalFile> result) {
        showPhotos(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.fileBrowser.showLoading();
    }

}
