package com.mivaro.netdisk.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.view.RoundProgressBar;

/**
 * The Class DownloadTaskViewHolder.
 *
 */
class DownloadTaskViewHolder {
    /**
     * The row's tag holds the task hash, not a holder, so holders are not cached and every bind or
     * listener event repeats these lookups.
     */
    final DownloadTaskAdapter adapter;
    /**
     * The icon.
     */
    public ImageView icon;

    /**
     * The name view.
     */
    public TextView nameView;

    /**
     * The file tip view.
     */
    public TextView fileTipView;

    /**
     * The task info view.
     */
    public TextView taskInfoView;

    /**
     * The pause button.
     */
    public View pauseButton;

    /**
     * The resume button.
     */
    public View resumeButton;

    /**
     * The retry button.
     */
    public View retryButton;

    /**
     * The progress bar.
     */
    public RoundProgressBar progressBar;

    /**
     * The buttons view.
     */
    public View buttonsView;

    /**
     * The size view.
     */
    public TextView sizeView;

    /**
     * The tip view.
     */
    public TextView tipView;

    /**
     * The check box.
     */
    public CheckBox checkBox;

    /**
     * Instantiates a new download task view holder.
     *
     * @param adapter the adapter
     * @param v       the item view
     */
    public DownloadTaskViewHolder(DownloadTaskAdapter adapter, View v) {
        // Finished and unfinished rows share item_has_tag_task_list, so every id here must exist
        // in that layout. A missing id leaves its field null.
        this.adapter = adapter;
        tipView = (TextView) v.findViewById(R.id.tip_view);
        icon = (ImageView) v.findViewById(R.id.file_icon);
        nameView = (TextView) v.findViewById(R.id.file_name);
        fileTipView = (TextView) v.findViewById(R.id.file_tip);
        sizeView = (TextView) v.findViewById(R.id.file_size);
        buttonsView = v.findViewById(R.id.buttons_view);
        taskInfoView = (TextView) v.findViewById(R.id.task_info_tip);
        progressBar = (RoundProgressBar) v.findViewById(R.id.task_progress);
        pauseButton = v.findViewById(R.id.pause_btn);
        resumeButton = v.findViewById(R.id.resume_btn);
        retryButton = v.findViewById(R.id.retry_btn);
        checkBox = (CheckBox) v.findViewById(R.id.task_check_box);
    }
}
