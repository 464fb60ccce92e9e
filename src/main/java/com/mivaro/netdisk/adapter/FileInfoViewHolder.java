/*
 * Child views of a file row, looked up once by FileInfoAdapter2 and stored in the row's tag.
 */
package com.mivaro.netdisk.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class FileInfoViewHolder {
	ImageView icon;
	ImageView stateIcon;
	TextView nameView;
	TextView updateTimeView;  //该文件的上次更新时间
	TextView sizeView;
	TextView infoView;
	CheckBox checkBox;
}
