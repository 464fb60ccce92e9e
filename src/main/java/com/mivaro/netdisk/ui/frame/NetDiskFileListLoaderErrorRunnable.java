/*
 * Failure handler for NetDiskFileListFragment loaders. It ends the loading dialog, the pull
 * refresh and the load-more state, reports the error according to loader id, and then drops the
 * loader.
 */
package com.mivaro.netdisk.ui.frame;

import com.mivaro.netdisk.R;

class NetDiskFileListLoaderErrorRunnable implements Runnable
{

    NetDiskFileListLoaderErrorRunnable(NetDiskFileListFragment netdiskfilelistfragment, int i)
    {
        fragment = netdiskfilelistfragment;
        loaderId = i;
    }

    public void run()
    {
        fragment.loadingDialog.dismiss();
        fragment.listView.setLoadFinished(true);
        fragment.refreshController.setRefreshComplete();
        fragment.listView.setLoadingMore(false);
        // Loader 2 with an empty list gets the empty-state error; loader 2 with a non-empty list
        // falls through to the toast.
        if (loaderId == 2 && fragment.adapter.getItems().size() == 0)
        {
            fragment.emptyTipHelper.showError(fragment.getResources().getString(R.string.get_file_network_error));
        } else
        if (loaderId == 5)
        {
            // Loaders 5 and 12 pass the failure to fileOperator, as a single operation and as a
            // batch operation respectively.
            fragment.fileOperator.onOperationFailed(fragment.getResources().getString(R.string.request_error));
        } else
        if (loaderId == 12)
        {
            fragment.fileOperator.onBatchOperationFailed(fragment.getResources().getString(R.string.request_error));
        } else
        {
            fragment.showToast(R.string.request_error);
        }
        // After destroyLoader, an initLoader with the same id starts a new loader rather than
        // returning this failed one.
        fragment.getLoaderManager().destroyLoader(loaderId);
    }

    final NetDiskFileListFragment fragment;
    private final int loaderId;
}
