package com.mivaro.netdisk.adapter;

import android.view.View;

import com.mivaro.netdisk.core.download.DownloadTaskInfo;

/**
 * Click listener of the pause button of a download task item.
 */
class DownloadPauseClickListener implements View.OnClickListener {
    final DownloadTaskAdapter adapter;
    private final int position;

    /**
     * Instantiates a new download pause click listener.
     *
     * @param adapter  the adapter
     * @param position the position
     */
    DownloadPauseClickListener(DownloadTaskAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The position is fixed when the row is bound, and the task is read from the adapter at
        // click time. Nothing happens when no itemClickListener is set.
        DownloadTaskInfo task = (DownloadTaskInfo) adapter
                .getItem(position);
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onResult(task);
        }
    }
}
