/*
 * Binds the FileInfo items of InflatingListAdapter to file rows: an icon picked from the file type
 * (with a Picasso thumbnail for type "1"), the name, the update time, a size for files, a select
 * check box and, when hideStatus is true, a local-state icon. Each row view caches a
 * FileInfoViewHolder in its tag, so recycled views skip the findViewById lookups. getSelectedNames
 * turns the selected items into two comma-joined id strings, files first and folders second.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.core.filestate.FileStateTasks;
import com.mivaro.netdisk.model.FileInfo;
import com.squareup.picasso.Picasso;
import com.mivaro.netdisk.utils.tools.FileTypeUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.io.File;

public class FileInfoAdapter2 extends InflatingListAdapter<FileInfo> {

    /**
     * When true, getView hides the state icon and then, for files, marks those found on disk or
     * starts a state task for the rest; when false the state icon is not touched.
     */
    private boolean hideStatus = false;

    public FileInfoAdapter2(Context context) {
        super(context);
    }

    /**
     * Drops one trailing comma and returns null or empty input unchanged.
     */
    private String stripTrailingComma(String string) {
        if (string == null || string.length() == 0)
            return string;
        else {
            // Remove the delimiter when it is the last char.
            int lastCharPos = string.lastIndexOf(",");
            // Example: in "a,b," the last comma is at index 3, the final position, so "a,b" is
            // returned; "a,b" and "a,,b" come back as they are.
            if (lastCharPos == string.length() - 1)
                return string.substring(0, string.length() - 1);
        }
        return string;
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        // selectMode is inherited; this override only stores the flag, with no change to the
        // selection and no redraw.
        this.selectMode = selectMode;
    }

    public void setHideStatus(boolean hideStatus) {
        this.hideStatus = hideStatus;
    }

    @Override
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Returns null when there are no items at all; otherwise index 0 holds the selected file ids
     * and index 1 the selected folder ids, each comma-joined and "" when none is selected.
     * Example: folder F, file A and file B, all selected, give {"A,B", "F"}.
     */
    public String[] getSelectedNames() {
        if (items.size() == 0)
            return null;
        String fileItemsStr = "";
        String folderItemsStr = "";
        // Each item is checked against selectedItems, so ids come out in list order, not in the
        // order they were selected.
        for (FileInfo itemInfo : items) {
            if (selectedItems.contains(itemInfo)) {
                if (itemInfo.isFolder() == true) {
                    folderItemsStr = folderItemsStr + itemInfo.getFileId()
                            + ",";
                } else {
                    fileItemsStr = fileItemsStr
                            + itemInfo.getFileId() + ",";
                }
            }
        }
        fileItemsStr = stripTrailingComma(fileItemsStr);
        folderItemsStr = stripTrailingComma(folderItemsStr);


        String[] szItems = new String[2];
        szItems[0] = fileItemsStr;
        szItems[1] = folderItemsStr;
        return szItems;

    }

    public boolean isHideStatus() {
        return hideStatus;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        View view;
        FileInfoViewHolder holder;

        // Fresh rows inflate the layout and cache their child views in the tag; recycled rows
        // reuse that holder.
        if ((convertView == null)) {
            holder = new FileInfoViewHolder();

            view = inflater.inflate(R.layout.list_item_file_info, null);
            holder.icon = (ImageView) view
                    .findViewById(R.id.file_icon);

            holder.stateIcon = (ImageView) view
                    .findViewById(R.id.file_state);
            holder.nameView = (TextView) view
                    .findViewById(R.id.file_name);
            holder.checkBox = (CheckBox) view
                    .findViewById(R.id.file_check_box);

            holder.updateTimeView = (TextView) view
                    .findViewById(R.id.file_update_time);
            holder.sizeView = (TextView) view
                    .findViewById(R.id.file_size);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (FileInfoViewHolder) view.getTag();
        }

        // Type "1" rows get the picture icon first, then a path built as
        // "<fileId>&3&<sha1>" is handed to Picasso along with 120, 120.
        if (getItem(position).getFileType().equals("1")) {
            holder.icon.setImageResource(R.drawable.icon_list_picture);
            String szThumbPath = getItem(position).getFileId();
            szThumbPath += "&";
            szThumbPath += "3";
            szThumbPath += "&";
            szThumbPath += getItem(position).getSha1();

            Picasso.with(context).
                    load(szThumbPath).
                    resize(120, 120).
                    into(holder.icon);
        } else {
            // A recycled view may still have a thumbnail request from a type "1" row pending;
            // cancelling it stops a late image from replacing this row's icon.
            Picasso.with(context).cancelRequest(holder.icon);
            if (getItem(position).isFolder() == true) {
                holder.icon.setImageResource(R.drawable.icon_list_folder);
            } else {
                // Used by every case that falls back to FileTypeUtil; only types 2 and 3 have
                // fixed icons.
                String fileCategory = getItem(position).extractExtension();
                // The file type must be an integer string here, or parseInt throws
                // NumberFormatException. Types with no case take the icon of their extension.
                switch (Integer.parseInt(getItem(position).getFileType())) {
                    case -1:
                        holder.icon
                                .setImageResource(FileTypeUtil
                                        .getFileIconRes(fileCategory));
                        break;
                    case 2:
                        holder.icon.setImageResource(R.drawable.icon_list_music);
                        break;
                    case 3:
                        holder.icon.setImageResource(R.drawable.icon_list_movie);
                        break;
                    case 4:
                        holder.icon
                                .setImageResource(FileTypeUtil
                                        .getFileIconRes(fileCategory));
                        break;
                    case 5:
                        holder.icon
                                .setImageResource(FileTypeUtil
                                        .getFileIconRes(fileCategory));
                        break;
                    case 6:
                        holder.icon
                                .setImageResource(FileTypeUtil
                                        .getFileIconRes(fileCategory));
                        break;
                    default:
                        holder.icon
                                .setImageResource(FileTypeUtil
                                        .getFileIconRes(fileCategory));
                        break;
                }

            }
        }

        // Runs for folders too, hiding the state icon and calling FileStateTasks.cancelTask for
        // this view before any new state is chosen below.
        if (hideStatus == true) {
            holder.stateIcon.setVisibility(View.INVISIBLE);
            FileStateTasks.cancelTask(view);
        }


        // Folders show no size; files show the formatted size and, with hideStatus on, their
        // state.
        if (getItem(position).isFolder() == true) {
            holder.sizeView.setVisibility(View.INVISIBLE);
        } else {
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(ToolUtils
                    .formatFileSize(getItem(position).getSize()));
            if (hideStatus == true) {
                FileInfo fileInfo = getItem(position);
                // A local path whose file exists shows the downloaded icon at once; a null path or
                // a missing file hands the row to FileStateTasks.startStateTask.
                if (fileInfo.getLocalPath() != null) {
                    File file = new File(fileInfo
                            .getLocalPath());
                    if (file != null && file.exists()) {
                        holder.stateIcon.setVisibility(View.VISIBLE);
                        holder.stateIcon
                                .setImageResource(R.drawable.file_status_downloaded);
                    } else {
                        FileStateTasks.startStateTask(
                                view, getItem(position));

                    }
                } else {
                    FileStateTasks.startStateTask(view,
                            getItem(position));
                }

            }
        }


        // The check box is shown only in select mode, but its checked state is set on every row,
        // so a recycled row never keeps an old tick.
        if (selectMode == true) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }

        holder.nameView.setText(getItem(position)
                .getFileName());
        holder.checkBox.setChecked(isSelected(position));
        holder.updateTimeView.setText(getItem(position)
                .getUpdateTime());

        return view;
    }


}
