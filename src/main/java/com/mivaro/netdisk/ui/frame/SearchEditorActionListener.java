/*
 * Runs a search when the search action or Enter is pressed in SearchActivity's input. The text
 * becomes the activity's keyword and the field is cleared. A non-empty keyword is stored as a
 * history row with the user id and a millisecond timestamp, added to the suggestion keys, and the
 * keyboard is hidden. The current fragment then receives the keyword even when it is empty, which
 * lets it reset its results.
 */
package com.mivaro.netdisk.ui.frame;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.db.SearchHistoryTable;

import java.text.SimpleDateFormat;
import java.util.Date;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {
        // event is null for IME actions, so it is checked before its key code is read. Returning
        // true consumes the action; other actions return false and are left to the platform.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            activity.keyword = activity.searchInput.getText().toString();
            // The text is copied into keyword before the field is cleared, because clearing first
            // would lose it.
            activity.searchInput.clearInput();
            if (!TextUtils.isEmpty(activity.keyword)) {
                ContentValues cv = new ContentValues();
                cv.put("userid",SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
                cv.put("word", activity.keyword);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                cv.put("updatetime",df.format(new Date()));
                activity.getContentResolver().insert(SearchHistoryTable.searchWordsUri, cv);
                // The word is also added to the suggestion adapter's key collection, so the
                // suggestions include it without rereading the provider.
                activity.suggestAdapter.getKeys().add(activity.keyword);
                // 隐藏输入法;
                View view = activity.getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            activity.currentFragment.setSearchKeyword(activity.keyword);
            return true;
        }
        return false;
    }
}
