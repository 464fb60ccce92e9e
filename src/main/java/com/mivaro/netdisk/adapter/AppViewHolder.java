/*
 * Caches the icon, name, size and check views of one app row, so AppListAdapter looks them up only
 * once, when the row is inflated.
 */
package com.mivaro.netdisk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;

class AppViewHolder {
    ImageView icon;
    TextView name;
    TextView size;
    View checkBox;

    public AppViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.app_icon);
        name = (TextView) view.findViewById(R.id.app_name);
        size = (TextView) view.findViewById(R.id.app_size);
        checkBox = view.findViewById(R.id.app_check);
    }
}
