/*
 * Finds every child view of an upload task row by ID, for UploadTaskListAdapter.getView and for
 * UploadTaskCallback when it patches a visible row. A new holder is built on each use rather than
 * cached, because the row's tag holds the task's hashCode.
 */
package com.mivaro.netdisk.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.view.RoundProgressBar;

class UploadTaskViewHolder {
    final UploadTaskListAdapter adapter;
    public TextView tipView;
    public ImageView iconView;
    public TextView nameView;
    public TextView fileTipView;
    public TextView sizeView;
    public View buttonsView;
    public RoundProgressBar progressBar;
    public TextView taskInfoView;
    public View pauseButton;
    public View resumeButton;
    public View retryButton;
    public CheckBox checkBox;

    public UploadTaskViewHolder(UploadTaskListAdapter adapter, View view) {
        this.adapter = adapter;
        tipView = (TextView) view.findViewById(R.id.tip_view);
        iconView = (ImageView) view.findViewById(R.id.file_icon);
        nameView = (TextView) view.findViewById(R.id.file_name);
        fileTipView = (TextView) view.findViewById(R.id.file_tip);
        sizeView = (TextView) view.findViewById(R.id.file_size);
        buttonsView = view.findViewById(R.id.buttons_view);
        // The adapter and callback set this bar's max from getFileSize and its progress from
        // getProgress.
        progressBar = (RoundProgressBar) view.findViewById(R.id.task_progress);
        taskInfoView = (TextView) view.findViewById(R.id.task_info_tip);
        pauseButton = view.findViewById(R.id.pause_btn);
        resumeButton = view.findViewById(R.id.resume_btn);
        retryButton = view.findViewById(R.id.retry_btn);
        checkBox = (CheckBox) view.findViewById(R.id.task_check_box);
    }
}
