/*
 * Holds the icon, delete button, name, tip and task-status views of a free-share row, each found
 * by id when the holder is constructed.
 */
package com.mivaro.netdisk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;

class FreeShareViewHolder {
	public ImageView fileIcon;
	public ImageView deleteBtn;
	public TextView nameView;
	public TextView tipView;
	public TextView taskInfoView;
	final FreeShareReceivingAdapter adapter;

	/**
	 * The row view must contain all five ids, since findViewById returns null for an absent one
	 * and the adapter's later calls on it would throw.
	 */
	public FreeShareViewHolder(FreeShareReceivingAdapter adapter, View view) {
		this.adapter = adapter;
		fileIcon = (ImageView) view.findViewById(R.id.file_icon);
		deleteBtn = (ImageView) view.findViewById(R.id.delete_btn);
		nameView = (TextView) view.findViewById(R.id.file_name);
		tipView = (TextView) view.findViewById(R.id.file_tip);
		taskInfoView = (TextView) view.findViewById(R.id.task_info_tip);
	}
}
