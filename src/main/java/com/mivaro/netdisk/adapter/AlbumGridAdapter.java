/*
 * Grid adapter that shows one cell per PagedQuery from the inherited item list. It reuses each
 * cell's views through an AlbumViewHolder kept in the cell's tag. Each cell takes its name from
 * getCursor and its count from getTotalCount, and shows a check mark only when select mode is on
 * and the position is selected. Picasso loads the cover image from the file path held in
 * getSortKey.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.PagedQuery;
import com.squareup.picasso.Picasso;

import java.io.File;

/*相册adapter*/
public class AlbumGridAdapter extends SelectableListAdapter<PagedQuery> {
    private Context context;
    private LayoutInflater inflater;

    public AlbumGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final View convertView;
        final AlbumViewHolder viewHolder;
        if(view == null){
            convertView = inflater.inflate(R.layout.grid_album_item, null);
            viewHolder = new AlbumViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            convertView = view;
            viewHolder = (AlbumViewHolder) convertView.getTag();
        }
        // The icon is reset for both new and recycled cells before the Picasso load below replaces
        // it.
        viewHolder.iconView.setImageResource(R.drawable.ic_picloading);
        viewHolder.nameView.setText(getItem(i).getCursor());
        // The count is joined with "" so setText gets a String; a bare int would be read as a
        // resource ID.
        viewHolder.countView.setText(getItem(i).getTotalCount() + "");
        if (selectMode && isSelected(i)) {
            viewHolder.checkMarkView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkMarkView.setVisibility(View.GONE);
        }
        //对相册设置封面图
        PagedQuery info = getItem(i);
        String sortKey = info.getSortKey();
        File imgFile = new File(sortKey);
        Picasso.with(context).load(imgFile).resizeDimen(R.dimen.eighty, R.dimen.eighty).centerCrop().into(viewHolder.iconView);
        return convertView;
    }


}
