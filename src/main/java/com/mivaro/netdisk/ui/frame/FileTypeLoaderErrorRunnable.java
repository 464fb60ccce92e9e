/*
 * Error handler run when a FileTypeFragment loader fails. It stops every loading indicator,
 * reports the failure in a way chosen by loader id, and then destroys that loader.
 */
package com.mivaro.netdisk.ui.frame;

import com.mivaro.netdisk.R;

class FileTypeLoaderErrorRunnable implements Runnable
{

    FileTypeLoaderErrorRunnable(FileTypeFragment filetypefragment, int i)
    {
        fragment = filetypefragment;
        loaderId = i;
    }

    public void run()
    {
        fragment.loadingDialog.dismiss();
        fragment.refreshHelper.setRefreshComplete();
        fragment.listView.setLoadFinished(true);
        fragment.listView.setLoadingMore(false);
        // Loader 2 shows the inline error only while nothing is listed; when items are already
        // shown, it falls through to the toast.
        if (loaderId == 2 && fragment.adapter.getItems().size() == 0)
        {
            fragment.tipView.showError(fragment.getResources().getString(R.string.get_file_network_error));
        } else
        if (loaderId == 5)
        {
            fragment.operator.onOperationFailed(fragment.getResources().getString(R.string.request_error));
        } else
        if (loaderId == 12)
        {
            fragment.operator.onBatchOperationFailed(fragment.getResources().getString(R.string.request_error));
        } else
        {
            fragment.showToast(R.string.request_error);
        }
        // Destroying the loader makes a later initLoader with this id build a new loader instead
        // of redelivering the failed result.
        fragment.getLoaderManager().destroyLoader(loaderId);
    }

    final FileTypeFragment fragment;
    private final int loaderId;
}
