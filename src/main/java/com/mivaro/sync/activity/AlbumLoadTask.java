/*
 * Loads image albums off the main thread. onPreExecute shows the loading view, and doInBackground
 * queries image buckets through FileCategoryHelper. onPostExecute passes the list to
 * onAlbumsLoaded, which either shows a tip or preselects saved albums and fills the adapter.
 */
package com.mivaro.sync.activity;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.PagedQuery;
import com.mivaro.netdisk.ui.localfile.browse.FileCategoryHelper;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.util.List;

class AlbumLoadTask extends AsyncTask<Void, Void, List<PagedQuery>> {

	final SetSyncAlbumActivity activity;

	AlbumLoadTask(SetSyncAlbumActivity activity) {
		this.activity = activity;
	}

	protected List<PagedQuery> loadAlbums(Void... params) {
		return FileCategoryHelper.queryImageBuckets(activity);
	}

	protected void onAlbumsLoaded(List<PagedQuery> result) {
		// super here is AsyncTask's onPostExecute, not this class's override, so there is no
		// recursion.
		super.onPostExecute(result);
		// An empty list shows a tip and stops: no-album text when the SD card is mounted, SD card
		// error text otherwise.
		if (result.size() == 0) {
			if (ToolUtils.isSdCardMounted()) {
				activity.progressHelper.showTip(activity.getResources().getString(R.string.no_album));
			} else {
				activity.progressHelper.showTip(activity.getResources().getString(R.string.sdcard_error));
			}
			return;
		}
		activity.progressHelper.hideLoading();
		// Saved albums are marked as selected before being added, so the first draw already shows
		// their check marks.
		activity.restoreSelection(result);
		activity.albumAdapter.addItems(result);
		activity.albumAdapter.notifyDataSetChanged();
	}

	@Override
	protected List<PagedQuery> doInBackground(Void... params) {
		return loadAlbums(params);
	}

	@Override
	protected void onPostExecute(List<PagedQuery> result) {
		onAlbumsLoaded(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressHelper.showLoading();
	}
}
