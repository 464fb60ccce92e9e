package com.mivaro.netdisk.ui.setting;

import com.mivaro.netdisk.R;

class UserShareFragment$5 implements Runnable {
    private final int requestCode;

    public void run() {
        fragment.progressDialog.dismiss();

        fragment.refreshAttacher.setRefreshComplete();// 关闭下拉刷新

        fragment.loadMoreListView.setLoadFinished(true);
        fragment.loadMoreListView.setLoading(false);

        if ((requestCode == 2)
                && (fragment.adapter.getCount() == 0)) {
            fragment.emptyView.showTip(fragment.getResources().getString(
                    (R.string.get_file_network_error)));
        } else {
            fragment.showToast(R.string.request_error);
        }

        // 移除查询任务
        fragment.getLoaderManager().destroyLoader(requestCode);

    }

    UserShareFragment$5(MySharedFragment fragment, int paramInt) {
        super();
        this.fragment = fragment;
        this.requestCode = paramInt;
    }

    final MySharedFragment fragment;
}
