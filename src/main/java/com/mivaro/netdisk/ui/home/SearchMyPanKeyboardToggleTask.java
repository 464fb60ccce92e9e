/*
 * Timer task that toggles the soft keyboard for the search fragment's activity when it runs;
 * unlike the timer in initViews, it does not check whether the activity is still attached.
 */
package com.mivaro.netdisk.ui.home;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class SearchMyPanKeyboardToggleTask
extends TimerTask {
    final SearchMyPanFragment fragment;

    SearchMyPanKeyboardToggleTask(SearchMyPanFragment searchMyPanFragment) {
        super();
        this.fragment = searchMyPanFragment;
    }

    @Override
    public void run() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE, and flag 2 is
        // InputMethodManager.HIDE_NOT_ALWAYS.
        InputMethodManager inputMethodManager = (InputMethodManager)this.fragment.getActivity().getSystemService("input_method");
        inputMethodManager.toggleSoftInput(0, 2);
    }
}
