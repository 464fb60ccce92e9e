/*
 * Loads a directory listing off the main thread for LocalNetdiskShareFragment and puts it into the
 * fragment's adapter. onPreExecute shows the loading view, and doInBackground delegates to
 * loadFiles. onPostExecute passes the result to showFiles, which either fills the adapter or shows
 * the no-files tip. The path "SDCard" lists the storage roots instead of a folder.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.localfile.browse.FileCategoryHelper;
import com.mivaro.netdisk.utils.tools.StorageVolumeInfo;

import java.util.ArrayList;
import java.util.List;

class LocalFileLoadTask extends AsyncTask<String, Void, List<LocalFile>> {

    final LocalNetdiskShareFragment fragment;

    LocalFileLoadTask(LocalNetdiskShareFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the first argument is read. For "SDCard" the result holds at most two entries, internal
     * then external, each added only when that volume is mounted and createFileItem returns
     * non-null. Any other value is listed as a directory.
     */
    protected List<LocalFile> loadFiles(String... params) {
        List<LocalFile> list = null;
        if (params[0].equals("SDCard")) {
            list = new ArrayList<LocalFile>();
            // Both volumes are fetched by fixed keys and used without a null check, so the
            // fragment's map must hold both.
            StorageVolumeInfo internalVolume = fragment.storageVolumes.get("internal");
            StorageVolumeInfo externalVolume = fragment.storageVolumes.get("external");
            // 内置存储
            if (internalVolume.isMounted()) {
                LocalFile localFile = FileCategoryHelper.createFileItem(internalVolume.getMountPoint());
                if (localFile != null)
                    list.add(localFile);
            }
            if (externalVolume.isMounted()) {
                // 外置存储
                LocalFile localFile = FileCategoryHelper.createFileItem(externalVolume.getMountPoint());
                if (localFile != null)
                    list.add(localFile);
            }
        } else {
            // 文件夹
            list = FileCategoryHelper.listDirectory(params[0]);
        }
        return list;
    }

    /**
     * Runs on the main thread through onPostExecute. The adapter is cleared on every path, so a
     * null or empty result still leaves no rows from the previous directory beside the tip.
     */
    protected void showFiles(List<LocalFile> result) {
        super.onPostExecute(result);
        fragment.adapter.clear();
        // Null and empty results are handled alike: the no_local_files tip is shown.
        if (null != result && result.size() != 0) {
            fragment.pathHelper.hideLoading();
            fragment.adapter.addItems(result);
            fragment.adapter.notifyDataSetChanged();
        } else {
            // Empty directory
            fragment.pathHelper.showTip(fragment.getResources().getString(
                    R.string.no_local_files));
        }
    }

    @Override
    protected List<LocalFile> doInBackground(String... params) {
        return loadFiles(params);
    }

    @Override
    protected void onPostExecute(List<LocalFile> result) {
        showFiles(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.pathHelper.showLoading();
    }

}
