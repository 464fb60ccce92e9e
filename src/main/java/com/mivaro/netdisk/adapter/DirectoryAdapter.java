package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录名列表（选择下载位置时一层层进入的子目录）
 */
public class DirectoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<String> dirs = new ArrayList<String>();

    public DirectoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<String> dirs) {
        this.dirs = dirs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dirs.size();
    }

    @Override
    public String getItem(int position) {
        return dirs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position));
        return view;
    }
}
