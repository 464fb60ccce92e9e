/*
 * Binds file records to rows of a file list and reuses each row's FileInfoViewHolder through the
 * view tag. The numeric file type picks the icon: a picture gets a placeholder and, when it has a
 * thumbnail URL, a 120 by 120 Picasso load, while other types get fixed or extension-based icons.
 * Rows never show a size and show a checkbox only in select mode. The info line shows either the
 * extraction code or the share points.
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

public class FileInfoAdapter extends FileInfoAdapter2 {

	public FileInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileInfoViewHolder holder;
		// The holder is built only for a new row, and the info view is made visible then and stays
		// visible on reuse.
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

		// getFileType() must be an integer string, or parseInt throws NumberFormatException. For
		// non-picture rows, any pending Picasso load into this recycled icon is cancelled so an
		// earlier thumbnail cannot land on it.
		if (Integer.parseInt(getItem(position).getFileType()) != 1)
			Picasso.with(context).cancelRequest(holder.icon);

		switch (Integer.parseInt(getItem(position).getFileType())) {
		case 0:
			Picasso.with(context).cancelRequest(holder.icon);
			holder.icon.setImageResource(R.drawable.ic_piliang);
			break;
		// The load is cancelled again before the placeholder is set, so the new load is the only
		// one bound to this icon. With an empty thumbnail URL the placeholder stays.
		case 1:
			Picasso.with(context).cancelRequest(holder.icon);
			holder.icon.setImageResource(R.drawable.icon_list_picture);
			if (!TextUtils.isEmpty(getItem(position).getThumbnailUrl())) {
				Picasso.with(context)
						.load(ToolUtils.resizeImageUrl(
								3,
								getItem(position).getThumbnailUrl()))
						.resize(120, 120).into(holder.icon);
			}
			break;
		case 2:
			holder.icon.setImageResource(R.drawable.icon_list_music);
			break;
		case 3:
			holder.icon.setImageResource(R.drawable.icon_list_movie);
			break;
		// Types 4, 5 and 6 and any unlisted value all take the icon that FileTypeUtil maps from
		// the extension.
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
		default:
			holder.icon.setImageResource(FileTypeUtil
					.getFileIconRes(extension));
			break;
		}

		holder.sizeView.setVisibility(View.GONE);

		if (isSelectMode()) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(isSelected(position));
		} else {
			holder.checkBox.setVisibility(View.INVISIBLE);
		}
		
        // A non-empty extraction code wins. Otherwise getShareIntegral() is prefixed to the points
        // label, so a value of 20 gives "20云贝".
        if (!TextUtils.isEmpty(getItem(position).getExtractCode())) {
            holder.infoView.setText("提取码："+getItem(position).getExtractCode());
        } else {
           holder.infoView.setText(getItem(position).getShareIntegral()+"云贝");
        }

		holder.nameView.setText(getItem(position).getFileName());

		String timeText = getItem(position).getCreateTime();

		// A null creation time sets empty text, so a recycled row does not keep the previous
		// file's time.
		if (timeText != null) {
			holder.updateTimeView.setText(timeText);
		} else {
			holder.updateTimeView.setText("");
		}
		return convertView;
	}

}
