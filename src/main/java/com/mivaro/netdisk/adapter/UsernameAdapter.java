/*
 * Supplies username suggestions for a text view's drop-down list. The rows come straight from the
 * public usernames list, which callers fill. getFilter lazily creates one UsernameFilter, which
 * returns that list unchanged and triggers a refresh.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mivaro.netdisk.R;

import java.util.ArrayList;
import java.util.List;

public class UsernameAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private UsernameFilter filter;
	/**
	 * This list is public and mutable: callers fill it, and UsernameFilter replaces it with an
	 * empty list when it is null. getCount and getItem treat null as empty.
	 */
	public List<String> usernames;

	public UsernameAdapter(Context context) {
		this.context = context;
		usernames = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return usernames == null ? 0 : usernames.size();
	}

	@Override
	public Filter getFilter() {
		// One filter is created on first request and reused on every later call.
		if (filter == null) {
			filter = new UsernameFilter(this);
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return usernames == null ? null : usernames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.view_username_item, null);
		}
		TextView textview = (TextView) convertView
				.findViewById(android.R.id.text1);
		// There is no holder, so text1 is looked up on each bind, and the row layout must contain
		// android.R.id.text1.
		textview.setText(usernames.get(position));
		return convertView;
	}

}
