/*
 * Resets the search fragment's views after a failed loader request, using the same steps as the
 * Runnable in onRequestFailed. It reads the fragment's package-private fields directly: it stops
 * the animation, closes the dialogs and either empties the list or ends a load-more. It then shows
 * an error toast and destroys the loader with the stored request code.
 */
package com.mivaro.netdisk.ui.home;

import com.mivaro.netdisk.R;

class SearchMyPanLoaderErrorRunnable
implements Runnable {
    final SearchMyPanFragment fragment;
    private final int requestCode;

    SearchMyPanLoaderErrorRunnable(SearchMyPanFragment searchMyPanFragment, int requestCode) {
        this.fragment = searchMyPanFragment;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        if (this.fragment.loadingAnimation != null && this.fragment.loadingAnimation.isRunning()) {
            this.fragment.loadingAnimation.stop();
        }
        if (this.fragment.waitDialog != null && this.fragment.waitDialog.isShowing()) {
            this.fragment.waitDialog.dismiss();
        }
        // 8 is View.GONE.
        this.fragment.loadingView.setVisibility(8);
        // A fresh search shows the error view over an empty list, and a load-more only ends the
        // footer; 0 below is View.VISIBLE.
        if (this.fragment.refreshing) {
            this.fragment.fileListView.hideHeader();
            this.fragment.fileAdapter.clear();
            this.fragment.fileAdapter.notifyDataSetChanged();
            this.fragment.loadingErrorView.setVisibility(0);
        } else {
            this.fragment.fileListView.setLoadResult(true);
        }
        this.fragment.progressDialog.dismiss();
        this.fragment.showToast(R.string.request_error);
        this.fragment.getLoaderManager().destroyLoader(this.requestCode);
    }
}
