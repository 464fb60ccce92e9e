/*
 * Clears the signed-in user's saved search history when its view is clicked, then empties the
 * suggestion adapter and the search input of the owning SearchActivity.
 */
package com.mivaro.netdisk.ui.frame;

import android.view.View;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.SearchHistoryTable;

class ClearHistoryClickListener implements View.OnClickListener {
    final SearchActivity activity;

    ClearHistoryClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The where clause is built from the single column name userid, and its one argument is
        // bound to the current user's id.
        activity.getContentResolver().delete(SearchHistoryTable.searchWordsUri,activity.buildWhereClause(new String[]{"userid"}),new String[]{SuningNetDiskApplication.getInstance().getUserInfo().getUserId()});

        activity.suggestAdapter.clear();
        activity.searchInput.clearInput();
    }
}
