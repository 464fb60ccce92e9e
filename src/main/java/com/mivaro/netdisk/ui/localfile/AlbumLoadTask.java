/*
 * Loads the image buckets (albums) on a background thread and fills the fragment's album adapter.
 * onPreExecute shows the loading view, and doInBackground queries the buckets through
 * FileCategoryHelper. onPostExecute then either adds them to the adapter or replaces the loading
 * view with a tip.
 */
package com.mivaro.netdisk.ui.localfile;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.PagedQuery;
import com.mivaro.netdisk.ui.localfile.browse.FileCategoryHelper;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.util.List;

/**
 * 相册加载任务类
 */
class AlbumLoadTask extends AsyncTask<Void, Void, List<PagedQuery>> {
    final LocalAlbumFragment fragment;

    AlbumLoadTask(LocalAlbumFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 加载相册文件信息
     */
    protected List<PagedQuery> loadAlbums(Void... args) {
        // Runs on the background thread, so it must not touch any views.
        return FileCategoryHelper.queryImageBuckets(fragment.getActivity());
    }

    /**
     * 更新相册文件信息显示
     * 
     * @param fileItems
     */
    protected void showAlbums(List<PagedQuery> fileItems) {
        super.onPostExecute(fileItems);
        // When there are no albums, the tip tells an unmounted SD card apart from a mounted card
        // that simply has no albums.
        if (fileItems.size() == 0) {
            if (!ToolUtils.isSdCardMounted()) {
                fragment.windowHelper.showTip(fragment.getResources().getString(R.string.sdcard_error));
            } else {
                fragment.windowHelper.showTip(fragment.getResources().getString(R.string.no_album));
            }
        } else {
            // The loading view is hidden only on this path; on the empty path showTip is shown
            // instead.
            fragment.windowHelper.hideLoading();
            fragment.albumAdapter.addItems(fileItems);
            fragment.albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected List<PagedQuery> doInBackground(Void... params) {
        return loadAlbums(params);
    }

    @Override
    protected void onPostExecute(List<PagedQuery> fileItems) {
        showAlbums(fileItems);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.windowHelper.showLoading();
    }
}
