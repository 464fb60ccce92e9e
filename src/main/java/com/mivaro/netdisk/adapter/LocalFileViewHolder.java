/*
 * Caches the icon, name, check box, update time and size views of one local file row. They are
 * found by id once, so LocalFileAdapter can refill recycled rows without new lookups.
 */
package com.mivaro.netdisk.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;

public class LocalFileViewHolder {
    ImageView icon;
    TextView name;
    CheckBox checkBox;
    TextView updateTime;
    TextView size;

    public LocalFileViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.file_icon);
        name = (TextView) view.findViewById(R.id.file_name);
        checkBox = (CheckBox) view.findViewById(R.id.file_check_box);
        updateTime = (TextView) view.findViewById(R.id.file_update_time);
        size = (TextView) view.findViewById(R.id.file_size);
    }
}
