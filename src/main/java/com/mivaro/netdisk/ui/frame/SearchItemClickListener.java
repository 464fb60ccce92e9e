/*
 * Runs a search for a tapped suggestion. The item's text becomes SearchActivity's keyword, a
 * history row with the user id, the word and a millisecond timestamp is inserted, the keyboard is
 * hidden, and the current fragment receives the keyword.
 */
package com.mivaro.netdisk.ui.frame;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.SearchHistoryTable;

import java.text.SimpleDateFormat;
import java.util.Date;

class SearchItemClickListener implements AdapterView.OnItemClickListener{
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Unlike the editor path, the input field is not cleared and the suggestion keys are not
        // changed.
        activity.keyword = (String) activity.suggestAdapter.getItem(position);

        ContentValues cv = new ContentValues();
        cv.put("userid",SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
        cv.put("word", activity.keyword);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        cv.put("updatetime",df.format(new Date()));
        // Every tap inserts a new row and never updates an existing one.
        activity.getContentResolver().insert(SearchHistoryTable.searchWordsUri, cv);
        // 隐藏输入法;
        View view2 = activity.getWindow().peekDecorView();
        if (view2 != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
        }

        activity.currentFragment.setSearchKeyword(activity.keyword);

    }

}
