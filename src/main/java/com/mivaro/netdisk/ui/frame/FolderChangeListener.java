/*
 * When a crumb in the path gallery is chosen, the fragment switches to that folder, taking the id
 * from the item's path and the name from its name. It then empties the list, shows the loading tip
 * and reloads from page one, as entering a folder from the list does.
 */
package com.mivaro.netdisk.ui.frame;

import com.mivaro.netdisk.utils.view.OnPathItemSelectedListener;
import com.mivaro.netdisk.utils.view.PathItem;

/**
 * 文件夹切换监听事件
 */
class FolderChangeListener implements OnPathItemSelectedListener {

    final NetDiskFileListFragment fragment;

    FolderChangeListener(NetDiskFileListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPathItemSelected(PathItem pathItem) {
        fragment.folderId = pathItem.path;
        fragment.currentFolderName = pathItem.name;
        fragment.adapter.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.emptyTipHelper.showLoading();
        fragment.reloadData();
    }
}
