/*
 * Reports a failed request for a SearchShareFragment: it ends the refresh, resets the list's load
 * flags, closes the loading dialog, picks a message by request code and destroys that loader.
 */
package com.mivaro.netdisk.ui.home;

import com.mivaro.netdisk.R;

class SearchShareLoadErrorRunnable implements Runnable {

    private final int requestCode;
    final SearchShareFragment fragment;

    SearchShareLoadErrorRunnable(SearchShareFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override public void run() {
        fragment.pullToRefresh.setRefreshComplete();
        fragment.listView.setLoadSuccess(false);
        fragment.listView.setLoadDisabled(false);
        fragment.loadingDialog.dismiss();
        if (requestCode == 2
                && fragment.adapter.getCount() == 0) {
            fragment.emptyTipView.showTip(fragment.getResources().getString(R.string.get_file_network_error));
        } else if (requestCode == 29) {
            fragment.emptyTipView.showTip(fragment.getResources().getString(R.string.get_hot_key_failure));
        } else {
            fragment.showToast(R.string.request_error);

        }
        fragment.getLoaderManager().destroyLoader(requestCode);
    }

}
