/*
 * Sends message 291 to the loading view's handler, then advances progress by 100, wrapping to 0
 * once past 10000, so 10100 becomes 100.
 */
package com.mivaro.netdisk.utils.view;

class CupClipUpdateTask implements Runnable {
    final CupClipLoadingView loadingView;

    CupClipUpdateTask(CupClipLoadingView view) {
        loadingView = view;
    }

    @Override
    public void run() {
        loadingView.handler.sendEmptyMessage(291);
        if (loadingView.progress > 10000) {
            loadingView.progress = 0;
        }
        loadingView.progress = (100 + loadingView.progress);
    }
}
