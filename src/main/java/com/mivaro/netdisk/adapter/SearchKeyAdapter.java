/*
 * Shows saved search keys that start with the submitted text. The prefix typed so far is colored
 * in each row. onTextSubmit rebuilds the filtered list from the key set and stores the keyword.
 * getCount, getItem and getView then read only that filtered list. clear() empties both the keys
 * and the filtered list, and both methods refresh the view through notifyDataSetChanged.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.view.OnTextSubmitListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SearchKeyAdapter extends BaseAdapter implements OnTextSubmitListener {

    private LayoutInflater inflater;
    private Set<String> keys = new LinkedHashSet<String>();
    private List<String> filtered = new ArrayList<String>();
    private String keyword;
    
    /**
     * keys becomes the caller's set itself, so clear() also empties that set, and later additions
     * to it take part in filtering.
     */
    public SearchKeyAdapter(Context context, LinkedHashSet<String> keys) {
        inflater = LayoutInflater.from(context);
        this.keys = keys;
    }
    
    public Set<String> getKeys() {
        return keys;
    }

	@Override
	public void onTextSubmit(String text) {
		List<String> newFiltered = new ArrayList<String>();
		// Null or empty text gives an empty list, so no rows show. Matching is a case-sensitive
		// prefix test in the set's insertion order.
		if (!TextUtils.isEmpty(text)) {
			for (String key : keys) {
				if (key.startsWith(text)) {
					newFiltered.add(key);
				}
			}
		}
		// The keyword is stored even when empty, and getView uses it to split each shown key.
		keyword = text;
		filtered = newFiltered;
		notifyDataSetChanged();
	}

	 public void clear() {
	    keys.clear();
	    filtered.clear();
	    notifyDataSetChanged();
     }
	@Override
	public int getCount() {
		return filtered.size();
	}

	@Override
	public Object getItem(int position) {
		return filtered.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchKeyViewHolder holder = null;
		if (convertView != null) {
			holder = (SearchKeyViewHolder) convertView.getTag();
		}
		
		// A reused view with no SearchKeyViewHolder tag is treated like a missing one and inflated
		// afresh, so the holder is never null below.
		if (convertView == null || holder == null) {
			convertView = inflater.inflate(R.layout.dynamic_flight_item, parent, false);
			holder = new SearchKeyViewHolder(this);
			holder.keyView = (TextView) convertView.findViewById(R.id.history_key);
			convertView.setTag(holder);
		}

		String key = (String) getItem(position);
		LogUtil.logInfo("SearchKeyAdapter", key);
		// The keyword is null only before the first submit, and the filtered list is empty then.
		if (keyword == null) {
			holder.keyView.setText(key);
		} else {
			// Every shown key starts with the keyword, so the substring from keyword.length() is
			// in range. For keyword "ab" and key "abcd", a colored "ab" is followed by plain "cd".
			holder.keyView.setText(Html.fromHtml("<html><font color=#5ad7bf >"
					+ keyword + "</font>" + key.substring(keyword.length(), key.length()) + "</html>"));
		}
		return convertView;
	}

	
}
