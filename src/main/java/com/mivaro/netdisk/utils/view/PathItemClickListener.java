/*
 * Handles a click on a path entry whose tag is a PathItem. The entry views after it are removed,
 * the item list is cut back to end at that item, and the listener is told which item was picked.
 */
package com.mivaro.netdisk.utils.view;

import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.tools.LogUtil;

/**
 * 图库点击路径
 *
 */
class PathItemClickListener implements View.OnClickListener {

	PathItemClickListener(PathGallery pathGallery) {
		gallery = pathGallery;
	}

	final PathGallery gallery;

	@Override
	public void onClick(View v) {
		PathItem item = (PathItem) v.getTag();
		assert (item != null);
		int idx = gallery.pathItems.indexOf(item);
		LogUtil.logInfo("PathGallery", idx + "");
		// Clicking the last entry or an item not in the list does nothing. For example, with 4
		// items, clicking index 1 removes views 2 and 3.
		if (idx >= 0 && idx != gallery.pathItems.size()-1) {
			LinearLayout layout = (LinearLayout) gallery
					.findViewById(R.id.scroll_container);
			layout.removeViews(idx + 1, layout.getChildCount() - (idx + 1));
			gallery.pathItems = gallery.pathItems.subList(0, idx + 1);
			if (gallery.listener != null) {
				gallery.listener.onPathItemSelected(item);
			}
		}

	}

}
