/*
 * Holds the five views of a sending row: icon, delete button, name, size tip and status text.
 * FreeShareSendingAdapter builds a new one each time it binds a row.
 */
package com.mivaro.netdisk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;

class SendingViewHolder {
    final FreeShareSendingAdapter adapter;
    public ImageView fileIcon;
    public ImageView deleteBtn;
    public TextView nameView;
    public TextView tipView;
    public TextView taskInfoView;

    /**
     * The row view must carry all five ids, because findViewById returns null for a missing one
     * and the adapter then calls methods on each field.
     */
    public SendingViewHolder(FreeShareSendingAdapter adapter, View view) {
        this.adapter = adapter;
        fileIcon = (ImageView) view.findViewById(R.id.file_icon);
        deleteBtn = (ImageView) view.findViewById(R.id.delete_btn);
        nameView = (TextView) view.findViewById(R.id.file_name);
        tipView = (TextView) view.findViewById(R.id.file_tip);
        taskInfoView = (TextView) view.findViewById(R.id.task_info_tip);
    }
}
