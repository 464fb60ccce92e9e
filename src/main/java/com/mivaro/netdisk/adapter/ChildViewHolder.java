/*
 * Holds the views of one inbox child row, found once by id in the constructor and reused by
 * InboxAdapter on recycled rows. Two separator views exist so a group's last child can show a
 * different bottom line from the others.
 */
package com.mivaro.netdisk.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;

public class ChildViewHolder {
    ImageView icon;
    TextView name;
    TextView size;
    TextView time;
    TextView origin;
    CheckBox checkBox;
    View bottomLine;
    View lastBottomLine;

    public ChildViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.file_icon);
        name = (TextView) view.findViewById(R.id.file_name);
        size = (TextView) view.findViewById(R.id.file_size);
        time = (TextView) view.findViewById(R.id.file_time);
        origin = (TextView) view.findViewById(R.id.file_orign);
        checkBox = (CheckBox) view.findViewById(R.id.file_check_box);
        bottomLine = view.findViewById(R.id.bottom_line);
        lastBottomLine = view.findViewById(R.id.last_bottom_line);
    }
}
