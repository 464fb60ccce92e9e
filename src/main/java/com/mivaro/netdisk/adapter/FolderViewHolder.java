package com.mivaro.netdisk.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * FolderAdapter stores this as the row tag so it does not call findViewById again on reuse.
 */
public class FolderViewHolder {
	/**
	 * The Folder view holder's icon image view.
	 */
	ImageView icon;

	/**
	 * The Folder view holder's name text view.
	 */
	TextView nameView;

	/**
	 * The Folder view holder's update time text view.
	 */
	TextView updateTimeView;
}
