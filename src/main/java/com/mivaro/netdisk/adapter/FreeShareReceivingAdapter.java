/*
 * Lists receiving-side DownloadItem transfers. Each getView builds a fresh FreeShareViewHolder and
 * attaches a new FreeShareDeleteListener bound to that row's item. The item's cancelled, complete
 * and finished flags choose the status label, its color and whether the delete button shows. The
 * tip shows the total size once the item is complete or finished, otherwise the downloaded size
 * over the total.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.utils.tools.FileTypeUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

/**
 * 分享
 */
public class FreeShareReceivingAdapter extends
		InflatingListAdapter<DownloadItem> {

	/**
	 * This field is package-visible so FreeShareDeleteListener can read it when a click happens.
	 * It stays null until setOnDeleteListener is called.
	 */
	OnDeleteListener listener;

	public FreeShareReceivingAdapter(Context context) {
		super(context);
	}

	public void setOnDeleteListener(OnDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FreeShareViewHolder holder = null;
		DownloadItem item = getItem(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_freeshare_sending,
					null);
			holder = new FreeShareViewHolder(this, convertView);
		} else {
			holder = new FreeShareViewHolder(this, convertView);
		}

		holder.fileIcon.setImageResource(FileTypeUtil.getFileIconRes(item
				.getExtension()));

		holder.nameView.setText(item.getPath());

		holder.deleteBtn.setOnClickListener(new FreeShareDeleteListener(this,
				item));

		// The color is reset to the default first because only the incomplete-and-finished branch
		// turns it red, and a reused row would otherwise stay red.
		holder.taskInfoView.setTextColor(context.getResources().getColor(
				R.color.light_white));
		// isCancelled() is checked first and takes precedence over the completion flags. After
		// that, an incomplete item is split on isFinished().
		if (item.isCancelled()) {

			holder.taskInfoView.setText("接收中");
			holder.deleteBtn.setVisibility(View.VISIBLE);
		} else if (!item.isDownloadComplete()) {
			if (item.isFinished()) {
				holder.taskInfoView.setTextColor(context.getResources().getColor(
						R.color.red));
				holder.taskInfoView.setText("已取消");
				holder.deleteBtn.setVisibility(View.INVISIBLE);
			} else {
				holder.taskInfoView.setText("准备接收");
				holder.deleteBtn.setVisibility(View.VISIBLE);
			}
		} else {

			holder.taskInfoView.setText("成功");
			holder.deleteBtn.setVisibility(View.INVISIBLE);
		}

		// A complete or finished item shows only the formatted total. Any other item shows the
		// formatted downloaded size, a slash, then the formatted total.
		if (item.isDownloadComplete() || item.isFinished()) {
			String info = ToolUtils.formatFileSizeShort(String.valueOf(item
					.getSize()));
			holder.tipView.setText(info);
		} else {
			String info = ToolUtils.formatFileSizeShort(String.valueOf(item
					.getDownloaded()));
			info += "/";
			info += ToolUtils.formatFileSizeShort(String.valueOf(item.getSize()));
			holder.tipView.setText(info);
		}
		return convertView;
	}

}
