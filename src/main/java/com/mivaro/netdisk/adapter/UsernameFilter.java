/*
 * Filter for UsernameAdapter that passes the adapter's whole username list through unchanged and
 * refreshes the adapter with the result.
 */
package com.mivaro.netdisk.adapter;

import android.widget.Filter;

import java.util.ArrayList;

class UsernameFilter extends Filter {

	final UsernameAdapter adapter;

	UsernameFilter(UsernameAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// The constraint is ignored. The result is the whole current list, which is first replaced
		// by an empty list if it is null.
		if (adapter.usernames == null) {
			adapter.usernames = new ArrayList<String>();
		}
		results.values = adapter.usernames;
		results.count = adapter.usernames.size();
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults filterResult) {
		// A non-empty result refreshes the rows, and zero results call notifyDataSetInvalidated
		// instead.
		if (filterResult.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}

}
