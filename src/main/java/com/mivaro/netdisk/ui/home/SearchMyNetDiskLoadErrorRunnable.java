/*
 * Reports a failed request for a SearchMyNetDiskFragment: it ends the pull refresh, closes the
 * loading dialog, resets the list's load flags, shows a message chosen by request code and
 * destroys that loader.
 */
package com.mivaro.netdisk.ui.home;

import com.mivaro.netdisk.R;

class SearchMyNetDiskLoadErrorRunnable implements Runnable {

    private final int requestCode;
    final SearchMyNetDiskFragment fragment;

    SearchMyNetDiskLoadErrorRunnable(SearchMyNetDiskFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override public void run() {
        fragment.pullToRefresh.setRefreshComplete();
        fragment.loadingDialog.dismiss();
        fragment.listView.setLoadSuccess(false);
        fragment.listView.setLoadDisabled(false);
        // A failed listing (code 2) shows the tip only while nothing is listed; otherwise it falls
        // through to a toast. Code 5 reports the error inside the rename dialog.
        if (requestCode == 2
                && fragment.adapter.getCount() == 0) {
            fragment.emptyTipView.showTip(fragment.getResources().getString(R.string.get_file_network_error));
        } else if (requestCode == 5) {
            fragment.fileOperator.showRenameError(fragment.getResources().getString(R.string.request_error));
        } else {
            fragment.showToast(R.string.request_error);

        }
        fragment.getLoaderManager().destroyLoader(requestCode);
    }
}
