/*
 * Backs a list of hot search keys for SearchShareFragment, with one TextView row per string.
 * Callers fill the list returned by getHotKeys directly and must notify the adapter themselves,
 * because nothing here does so. Item ids are simply the positions.
 */
package com.mivaro.netdisk.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.netdisk.R;

import java.util.ArrayList;
import java.util.List;

class HotKeyAdapter extends BaseAdapter {

	/**
	 * This mutable list is handed out by reference, so count and rows always reflect whatever
	 * callers have put into it.
	 */
	private List<String> hotKeys = new ArrayList<String>();
	final SearchShareFragment fragment;

	HotKeyAdapter(SearchShareFragment fm) {
		fragment = fm;
	}

	public List<String> getHotKeys() {
		return hotKeys;
	}

	@Override
	public int getCount() {
		return hotKeys.size();
	}

	@Override
	public Object getItem(int position) {
		return hotKeys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as is, and a new one is inflated only when none is given.
		if (view == null) {
			// The fragment must be attached here, because its activity supplies the inflater.
			view = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.item_search_hot_key, null);
		}
		TextView nameTextView = (TextView) view.findViewById(R.id.hot_key_view);
		nameTextView.setText((String) getItem(position));
		return view;
	}
}
