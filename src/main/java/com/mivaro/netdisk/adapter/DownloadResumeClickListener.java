package com.mivaro.netdisk.adapter;

import android.view.View;

import com.mivaro.netdisk.core.download.DownloadTaskInfo;

/**
 * Click listener of the resume button of a download task item.
 */
class DownloadResumeClickListener implements View.OnClickListener {
    final DownloadTaskAdapter adapter;
    private final int position;

    /**
     * Instantiates a new download resume click listener.
     *
     * @param adapter  the adapter
     * @param position the position
     */
    DownloadResumeClickListener(DownloadTaskAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The position is captured at bind time and resolved to a task only on click. When
        // itemClickListener is null, the click does nothing.
        DownloadTaskInfo task = (DownloadTaskInfo) adapter
                .getItem(position);
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onResult(task);
        }
    }
}
