/*
 * Shows the soft keyboard for SearchActivity's search field; onPostCreate posts it after the field
 * has taken focus.
 */
package com.mivaro.netdisk.ui.frame;

import android.view.inputmethod.InputMethodManager;

class SearchKeyboardShowRunnable
    implements Runnable
{

    SearchKeyboardShowRunnable(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    public void run()
    {
        ((InputMethodManager)activity.getSystemService("input_method")).showSoftInput(activity.searchInput, 0);
    }

    final SearchActivity activity;
}
