package com.mivaro.netdisk.adapter;

import android.view.View;

import com.mivaro.netdisk.core.download.DownloadTaskInfo;

/**
 * Click listener of the retry button of a download task item.
 */
class DownloadRetryClickListener implements View.OnClickListener {
    final DownloadTaskAdapter adapter;
    private final int position;

    /**
     * Instantiates a new download retry click listener.
     *
     * @param adapter  the adapter
     * @param position the position
     */
    DownloadRetryClickListener(DownloadTaskAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The task at the bound position is looked up when clicked and passed to
        // itemClickListener. The click does nothing when no listener is set.
        DownloadTaskInfo task = (DownloadTaskInfo) adapter
                .getItem(position);
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onResult(task);
        }
    }
}
