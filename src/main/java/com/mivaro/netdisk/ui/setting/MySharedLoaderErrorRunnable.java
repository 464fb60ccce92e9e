/*
 * Runs after a failed load to reset the shared-files screen: it stops the progress dialog and
 * pull-to-refresh, clears list loading state, reports the error and destroys the loader.
 */
package com.mivaro.netdisk.ui.setting;

import com.mivaro.netdisk.R;

class MySharedLoaderErrorRunnable implements Runnable {
    private final int requestCode;

    public void run() {
        fragment.progressDialog.dismiss();

        fragment.attacher.setRefreshComplete();// 关闭下拉刷新

        fragment.listView.setLoadSuccess(false);
        fragment.listView.setLoadDisabled(false);

        // The loading-view tip appears only for request code 2 with an empty adapter; anything
        // else gets a toast.
        if ((requestCode == 2)
                && (fragment.adapter.getCount() == 0)) {
            fragment.loadingView.showTip(fragment.getResources().getString(
                    (R.string.get_file_network_error)));
        } else {
            fragment.showToast(R.string.request_error);
        }

        // 移除查询任务（它在 Activity 的 LoaderManager 上运行）
        fragment.getActivity().getSupportLoaderManager().destroyLoader(requestCode);

    }

    MySharedLoaderErrorRunnable(MySharedFragment fragment, int paramInt) {
        super();
        this.fragment = fragment;
        this.requestCode = paramInt;
    }

    final MySharedFragment fragment;
}
