/*
 * Caches a search key row's text view for reuse through the view tag.
 */
package com.mivaro.netdisk.adapter;

import android.widget.TextView;

class SearchKeyViewHolder {
	TextView keyView;
	final SearchKeyAdapter adapter;
	
	SearchKeyViewHolder(SearchKeyAdapter adapter) {
		this.adapter = adapter;
	}
}
