/*
 * Loads a local directory listing off the UI thread for the share file picker and puts it into the
 * activity's file adapter. onPreExecute shows the loading view, doInBackground passes the
 * requested path to loadFiles, and onPostExecute hands the list to showFiles, which either shows a
 * no-files tip or fills the adapter. The special path "SDCard" lists the mount points of the
 * internal and external volumes instead of a directory.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.localfile.browse.FileCategoryHelper;
import com.mivaro.netdisk.utils.tools.StorageVolumeInfo;

import java.util.ArrayList;
import java.util.List;

class ChooseShareFileLoadTask extends AsyncTask<String, Void, List<LocalFile>> {
    final ChooseShareFileActivity activity;
    
    ChooseShareFileLoadTask(ChooseShareFileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected List<LocalFile> doInBackground(String... params) {
        // Only the first argument is read, so execute must be given at least one path.
        String path = params[0];
        List<LocalFile> files = loadFiles(path);
        return files;
    }

    @Override
    protected void onPostExecute(List<LocalFile> result) {
        showFiles(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.decorViewHelper.showLoading();
    }

    protected List<LocalFile> loadFiles(String... params) {
        String path = params[0];
        List<LocalFile> files = null;
        if (path.equals("SDCard")) {
            files = new ArrayList<LocalFile>();
            StorageVolumeInfo internalVolume = activity.storageVolumes
                                .get("internal");
            StorageVolumeInfo externalVolume = activity.storageVolumes
                                .get("external");
            // A volume adds an entry only when it is mounted and createFileItem returns non-null,
            // so the root list holds zero, one or two items; both the "internal" and "external"
            // keys must be present in storageVolumes.
            if (internalVolume.isMounted()) {
                LocalFile internal = FileCategoryHelper.createFileItem(internalVolume.getMountPoint());
                if (internal != null) {
                    files.add(internal);
                }
            }
            if (externalVolume.isMounted()) {
                LocalFile external = FileCategoryHelper.createFileItem(externalVolume.getMountPoint());
                if (external != null) {
                    files.add(external);
                }
            }
        } else {
            files = FileCategoryHelper.listDirectory(path);
        }
        return files;
    }

    protected void showFiles(List<LocalFile> files) {
        super.onPostExecute(files);
        activity.fileAdapter.clear();
        // A null list and an empty list both end with the no-files tip; hideLoading is called only
        // when there are files to show.
        if (files == null || files.size() == 0) {
            activity.decorViewHelper.showTip(
                activity.getResources().getString(R.string.no_local_files));
        } else {
            activity.decorViewHelper.hideLoading();
            activity.fileAdapter.addItems(files);
            activity.fileAdapter.notifyDataSetChanged();
        }
    }
}
