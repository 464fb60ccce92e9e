/*
 * Callback that the free-share adapters invoke with a row's item on delete.
 */
package com.mivaro.netdisk.adapter;

import com.mivaro.netdisk.model.DownloadItem;

public interface OnDeleteListener {
    void onDeleteClick(DownloadItem item);
}
