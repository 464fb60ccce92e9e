/*
 * Shows FileInfo items as folder rows, each with the folder icon whatever the item is, plus its
 * name and update time. Views are recycled with a FolderViewHolder kept in the row's tag.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.FileInfo;

public class FolderAdapter extends InflatingListAdapter<FileInfo> {

	/**
	 * Instantiates a new folder adapter.
	 *
	 * @param context the context
	 */
	public FolderAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		View view;
		FolderViewHolder holder;

		// Only fresh rows inflate the layout and look up their children; recycled rows take the
		// holder from their tag.
		if ((convertView == null)) {
			holder = new FolderViewHolder();

			view = inflater.inflate(R.layout.list_item_folder, null);
			holder.icon = (ImageView) view
					.findViewById(R.id.file_icon);
			holder.nameView = (TextView) view
					.findViewById(R.id.file_name);
			holder.updateTimeView = (TextView) view
					.findViewById(R.id.file_update_time);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (FolderViewHolder) view.getTag();
		}

		holder.icon.setImageResource(R.drawable.icon_list_folder);
		holder.nameView.setText(getItem(position).getFileName());
		holder.updateTimeView.setText(getItem(position).getUpdateTime());
		return view;
	}
}
