/*
 * Routes taps on file-list rows. In selection mode a tap toggles the row's checkbox. Otherwise a
 * folder is entered and a file is opened according to its type. Position 0 is the list header, so
 * the adapter index is the position minus one: a tap on position 3 refers to adapter item 2.
 */
package com.mivaro.netdisk.ui.frame;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.ui.home.HomeActions;

/**
 * 文件点击监听事件
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {

    final NetDiskFileListFragment fragment;

    FileItemClickListener(NetDiskFileListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 第0项为列表头部
        if (i == 0) {
            return;
        } else {
            if (fragment.actionMode != null) {
                fragment.fileOperator.onCheckBoxToggled(view, i - 1);
            } else {
                FileInfo fileInfo = fragment.adapter.getItem(i - 1);

                // The folder is pushed onto the path gallery and set as current before the reload.
                // Clearing the adapter first keeps the old folder's rows from showing while the
                // new page loads.
                if (fileInfo.isFolder()) {
                    fragment.pathGallery.addPath(fileInfo.getFileName(), fileInfo.getFileId());
                    fragment.folderId = fileInfo.getFileId();
                    fragment.currentFolderName = fileInfo.getFileName();
                    fragment.adapter.clear();
                    fragment.adapter.notifyDataSetChanged();
                    fragment.emptyTipHelper.showLoading();
                    fragment.reloadData();
                } else if (fileInfo.getFileType().equalsIgnoreCase("2") || fileInfo.getFileType().equalsIgnoreCase("3")) {
                    // Types "2" and "3" are kept in pendingFile, so that when the playback address
                    // arrives, event 37 can choose the music or the video player.
                    fragment.pendingFile = fileInfo;
                    HomeActions.openMediaFile((SuningNetDiskActivity) fragment.getActivity(), fragment, fileInfo, fragment.loadingDialog);
                } else if (fileInfo.getFileType().equalsIgnoreCase("1")) {
                    fragment.openPhotoPreview(fileInfo, fragment.adapter.getItems());
                } else {
                    // Any type other than "1", "2" or "3" takes this path.
                    fragment.openOrDownloadFile(fileInfo, fragment.getActivity());
                }
            }
        }
    }
}
