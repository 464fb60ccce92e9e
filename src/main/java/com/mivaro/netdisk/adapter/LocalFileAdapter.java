/*
 * Lists LocalFile entries, both directories and files, in a selectable list, and gives callers the
 * plain files through countFiles and getFiles. Each row's icon depends on the item's level field.
 * The check box is shown only for entries that are not directories, so directories appear in the
 * list but cannot be checked in their row.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.utils.tools.FileTypeUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalFileAdapter extends SelectableListAdapter<LocalFile> {
    private LayoutInflater inflater;

    public LocalFileAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Counts the entries whose directory flag is false. An empty list gives 0.
     */
    public int countFiles() {
        int result = 0;
        for (LocalFile f : getItems()) {
            if (!f.directory)
                result++;
        }
        return result;
    }

    /**
     * Returns a new list on each call, in adapter order, so callers can change it without touching
     * the adapter's items.
     */
    public List<LocalFile> getFiles() {
        List<LocalFile> files = new ArrayList<LocalFile>();
        for (LocalFile f : getItems()) {
            if (!f.directory)
                files.add(f);
        }
        return files;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalFileViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_local_file_item, null);
            holder = new LocalFileViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LocalFileViewHolder) convertView.getTag();
        }
        
        // Levels 1 and 2 use fixed music and movie icons, level 3 maps the file extension to an
        // icon, and level 4 also tells folders from files. Any other level leaves whatever icon
        // the recycled row already had.
        if(getItem(position).level == 1){
        	holder.icon.setImageResource(R.drawable.icon_list_music);
        }else if(getItem(position).level == 2){
        	holder.icon.setImageResource(R.drawable.icon_list_movie);
        }else if(getItem(position).level == 3){
        	holder.icon.setImageResource(FileTypeUtil.getFileIconRes(getItem(position).getExtension()));
        }else if(getItem(position).level == 4){
        	if (getItem(position).directory){
        		holder.icon.setImageResource(R.drawable.icon_list_folder);
        		holder.size.setVisibility(View.INVISIBLE);
        		holder.checkBox.setVisibility(View.INVISIBLE);
        	}
	        else{
	        	holder.icon.setImageResource(FileTypeUtil.getFileIconRes(getItem(position).getExtension()));
	        	holder.size.setVisibility(View.VISIBLE);
	        	holder.checkBox.setVisibility(View.VISIBLE);
	        }
        }
        

        holder.name.setText(getItem(position).name);
        // The byte length is passed to formatFileSizeShort as a decimal string.
        holder.size.setText(ToolUtils.formatFileSizeShort(getItem(position).length+""));
        
        // The modified value is read as epoch milliseconds and shown in the device's local time
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = simpleDateFormat.format(new Date(getItem(position).modified));
        holder.updateTime.setText(str);
        // This runs after the level branch, so it decides the final check box visibility for every
        // level, including level 4.
        if(!getItem(position).directory){
            holder.checkBox.setVisibility(View.VISIBLE);
        	if (isSelected(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else{
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
