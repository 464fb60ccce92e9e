package com.mivaro.netdisk.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.netdisk.ui.frame.SearchActivity;

class HotKeyItemClickListener implements AdapterView.OnItemClickListener {
	final SearchShareFragment fragment;

	HotKeyItemClickListener(SearchShareFragment searchfragment) {
		fragment = searchfragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((SearchActivity) fragment.getActivity()).hideKeyboard();
		// Fills the search box and calls setSearchKeyword directly. A hot key equal to the current
		// keyword starts no new search.
		String hotKey = (String) fragment.hotKeyAdapter.getItem(position);
		((SearchActivity) fragment.getActivity()).getSearchInput().setText(hotKey);
		fragment.setSearchKeyword(hotKey);
	}
}
