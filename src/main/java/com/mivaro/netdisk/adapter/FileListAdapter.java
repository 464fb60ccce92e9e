/*
 * Binds file records to rows of a file list, reusing the FileInfoViewHolder kept in each row's
 * tag. A picture extension first forces the item's type to picture. The type then picks the icon,
 * and pictures load through Picasso either from a thumbnail URL or from a key built from the file
 * id and sha1. Files show a formatted size and folders do not. The checkbox state is always bound,
 * and the time prefers the update time over the creation time.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.squareup.picasso.Picasso;
import com.mivaro.netdisk.utils.tools.FileTypeUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

public class FileListAdapter extends FileInfoAdapter2 {

	public FileListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileInfoViewHolder holder;
		if (convertView == null) {
			holder = new FileInfoViewHolder();
			convertView = inflater.inflate(R.layout.list_item_file_info, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.file_name);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.file_check_box);
			holder.updateTimeView = (TextView) convertView
					.findViewById(R.id.file_update_time);
			holder.sizeView = (TextView) convertView.findViewById(R.id.file_size);
			holder.infoView = (TextView) convertView.findViewById(R.id.yunbei_view);
			holder.infoView.setVisibility(View.VISIBLE);

			convertView.setTag(holder);
		} else {
			holder = (FileInfoViewHolder) convertView.getTag();
		}
		// set up data
		String extension = getItem(position).extractExtension();
		// This mutates the item: any extension that FileTypeUtil maps to the picture icon sets
		// type "1", whatever type was stored. As a result, the switch below loads a thumbnail for
		// it.
		if(FileTypeUtil.getFileIconRes(extension) == R.drawable.icon_list_picture)
			getItem(position).setFileType("1");

		if (Integer.parseInt(getItem(position).getFileType()) != 1)
			Picasso.with(context).cancelRequest(holder.icon);

		// parseInt throws NumberFormatException if the stored type is not numeric. Types 4, 5, 6
		// and -1 share the extension-based icon.
		switch (Integer.parseInt(getItem(position).getFileType())) {
		case 0:
			holder.icon.setImageResource(R.drawable.ic_piliang);
			break;
		case 1:
			// pictures
			holder.icon.setImageResource(R.drawable.icon_list_picture);
			if (!TextUtils.isEmpty(getItem(position).getThumbnailUrl())) {
				Picasso.with(context)
						.load(ToolUtils.resizeImageUrl(
								3,
								getItem(position).getThumbnailUrl()))
						.resize(120, 120).into(holder.icon);
			} else {
				// Without a thumbnail URL, the file id, the literal 3 and the sha1 are joined by
				// "&" and given to Picasso as the load target. For example, id 42 and sha1 ab12
				// give "42&3&ab12".
				String tag = getItem(position).getFileId()
						+ "&"
						+ "3"
						+ "&"
						+ getItem(position).getSha1();
				Picasso.with(context).load(tag)
						.resize(120, 120)
						.into(holder.icon);
			}
			break;
		case 2:
			holder.icon.setImageResource(R.drawable.icon_list_music);
			break;
		case 3:
			holder.icon.setImageResource(R.drawable.icon_list_movie);
			break;
		case 4:
			holder.icon.setImageResource(FileTypeUtil
					.getFileIconRes(extension));
			break;
		case 5:
			holder.icon.setImageResource(FileTypeUtil
					.getFileIconRes(extension));
			break;
		case 6:
			holder.icon.setImageResource(FileTypeUtil
					.getFileIconRes(extension));
			break;
		case -1:
			holder.icon.setImageResource(FileTypeUtil
					.getFileIconRes(extension));
			break;
		}

		// Folders hide the size with INVISIBLE, which keeps the column's space. Files show
		// getSize() formatted by ToolUtils.formatFileSizeShort.
		if (getItem(position).isFolder()) {
			holder.sizeView.setVisibility(View.INVISIBLE);
		} else {
			holder.sizeView.setVisibility(View.VISIBLE);
			holder.sizeView.setText(ToolUtils.formatFileSizeShort(String
					.valueOf(getItem(position).getSize())));
		}

		if (isSelectMode()) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.INVISIBLE);
		}

		holder.nameView.setText(getItem(position).getFileName());
		// The checked state is set in every mode, unlike FileInfoAdapter, which sets it only in
		// select mode.
		holder.checkBox.setChecked(isSelected(position));
		holder.infoView.setText(getItem(position).getShareIntegral()+"云贝");

		// The update time is preferred and the creation time is the fallback. When both are null
		// or empty the text is cleared, so a recycled row shows no stale time.
		String timeText = null;
		if (!TextUtils.isEmpty(getItem(position).getUpdateTime())) {
			timeText = getItem(position).getUpdateTime();
		} else if (!TextUtils.isEmpty(getItem(position).getCreateTime())) {
			timeText = getItem(position).getCreateTime();
		}

		if (timeText != null) {
			holder.updateTimeView.setText(timeText);
		} else {
			holder.updateTimeView.setText("");
		}
		return convertView;
	}

}
