package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.netdisk.R;

import java.util.List;

/**
 * One path crumb per entry of the caller's list, shown as its text.
 */
public class PathListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> paths;

    public PathListAdapter(Context context, List<String> paths) {
        inflater = LayoutInflater.from(context);
        // The caller's list itself is kept, so later changes show after notifyDataSetChanged.
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) inflater.inflate(R.layout.path_gallery_item, parent, false);
        }
        textView.setText(paths.get(position));
        return textView;
    }
}
