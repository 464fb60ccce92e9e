/*
 * Sorts a merged file list on a background thread by the sort type passed to execute. Then, on the
 * UI thread, it replaces the adapter contents, recomputes the page count from the response's
 * total, and updates the empty tip and the refresh indicators. Both steps are skipped once the
 * fragment is detached or being removed.
 */
package com.mivaro.netdisk.ui.frame;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.ApiResponse;

import java.util.List;

/**
 * 异步排序并显示一页文件
 */
class FileListPageTask extends AsyncTask<Integer, Void, Void> {

    final NetDiskFileListFragment fragment;
    private final List files;
    private final ApiResponse response;

    FileListPageTask(NetDiskFileListFragment fragment, List files, ApiResponse response) {
        super();
        this.fragment = fragment;
        this.files = files;
        this.response = response;
    }

    protected Void loadPageInto(Integer... integers) {
        if (!fragment.isDetached() && !fragment.isRemoving())
            fragment.sortFileList(files, integers[0]);

        return null;
    }

    protected void applyResult(Void voidResult) {
        super.onPostExecute(voidResult);

        // The list is rebuilt from files alone, which already holds the earlier pages merged in by
        // the fragment's event 2 handler.
        if (!fragment.isDetached() && !fragment.isRemoving()) {
            fragment.adapter.clear();
            fragment.adapter.addItems(files);

            // The count must be a decimal string; otherwise parseInt throws here on the UI thread.
            int count = Integer.parseInt(response.getCount());

            // Pages hold 50 items, so the count is rounded up. A count of 120 gives 2 pages with
            // 20 left over, so 3 pages. A count of 100 gives exactly 2, and a count of 0 gives 0.
            if (count % 50 == 0) {
                fragment.totalPages = count / 50;
            } else {
                fragment.totalPages = count / 50 + 1;
            }

            if (fragment.adapter.getItems().size() == 0) {
                fragment.emptyTipHelper.showTip(fragment.getResources().getString(R.string.no_file_tip));
            } else {
                fragment.emptyTipHelper.hideLoading();
            }

            // This also unlocks load-more, which reloadData locked.
            fragment.stopRefreshing();
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Void doInBackground(Integer... params) {
        return loadPageInto(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        applyResult(result);
    }
}
