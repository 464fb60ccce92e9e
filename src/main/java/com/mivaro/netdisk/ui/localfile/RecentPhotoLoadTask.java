/*
 * Loads up to 100 media-store images off the UI thread and shows them in the fragment's list.
 * onPreExecute shows the loading state. doInBackground queries images in date order, newest first.
 * onPostExecute passes the result to showPhotos, which uses the fragment's shared stateView and
 * adapter.
 */
package com.mivaro.netdisk.ui.localfile;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.localfile.browse.FileCategoryHelper;
import com.mivaro.netdisk.ui.localfile.browse.FileSorter;
import com.mivaro.netdisk.ui.localfile.browse.SortType;

import java.util.List;

class RecentPhotoLoadTask extends AsyncTask<Void, Integer, List<LocalFile>> {
  final LocalPhotoFragment fragment;

  RecentPhotoLoadTask(LocalPhotoFragment fragment) {
    this.fragment = fragment;
  }

  protected List<LocalFile> loadPhotos(Void... arg0) {
    FileSorter sorter = new FileSorter();
	sorter.setSortType(SortType.date);
    return FileCategoryHelper.queryRecentImages(fragment.getActivity(), sorter);
  }

  protected void showPhotos(List<LocalFile> photos) {
	super.onPostExecute(photos);
    // An empty result shows the no-photo tip; otherwise the adapter is cleared before adding, so
    // running the task again replaces the rows rather than appending duplicates.
    if (photos == null || photos.size() == 0) {
      fragment.stateView.showTip(fragment.getResources().getString(R.string.no_photo));
    } else {
      fragment.stateView.hideLoading();
      fragment.adapter.clear();
      fragment.adapter.addItems(photos);
      fragment.adapter.notifyDataSetChanged();
    }
  }

  @Override
  protected List<LocalFile> doInBackground(Void... arg0) {
	return loadPhotos(arg0);
  }
  
  @Override
  protected void onPreExecute() {
	super.onPreExecute();
	fragment.stateView.showLoading();
  }

  @Override
  protected void onPostExecute(List<LocalFile> result) {
	showPhotos(result);
  }
}
